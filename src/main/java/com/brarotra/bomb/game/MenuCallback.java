/*
 * Runs when the "menu" button's action finishes. It removes every child of the owning ResultScene,
 * then makes a newly built GameScreen the current screen through ScreenManager.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.control2.GameScreen;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;
import com.brarotra.framework.ui.screen.ScreenManager;

final class MenuCallback implements ActionCallback
{
    final ResultScene owner;

    MenuCallback(ResultScene resultScene)
    {
        owner = resultScene;
    }

    @Override
    public void onFinished(ScalableNode node)
    {
        owner.removeAllChildren();
        ScreenManager.setScreen(new GameScreen());
    }
}
