/*
 * Runs when the result dialog's close action finishes. It hides the owner's dialogManager, then
 * puts rightAnim on the panel and starts it, so the panel slides from its shown position back to
 * above the screen.
 */
package com.brarotra.bomb.game;

import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

final class CloseCallback implements ActionCallback
{
    final ResultScene owner;

    CloseCallback(ResultScene resultScene)
    {
        owner = resultScene;
    }

    @Override
    public void onFinished(ScalableNode node)
    {
        owner.dialogManager.hide();
        owner.panel.setAction(owner.rightAnim);
        owner.panel.startAction();
    }
}
