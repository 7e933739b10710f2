/*
 * Adapter that forwards the end of an action to its ResultScene's showDialog, ignoring which node
 * finished.
 */
package com.brarotra.bomb.game;

import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

/**
 * Runs when the panel's entry animation ends, and only then adds the dialog buttons.
 */
final class ShowDialogCallback implements ActionCallback
{
    final ResultScene owner;

    ShowDialogCallback(ResultScene resultScene)
    {
        owner = resultScene;
    }

    @Override
    public void onFinished(ScalableNode node)
    {
        owner.showDialog();
    }
}
