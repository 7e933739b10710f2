/*
 * Runs when the "restart" button's action finishes. It clears the owning ResultScene's children
 * and makes the shared GameController.instance the current screen. Only after that screen switch
 * does it post a Restart event through the global EventDispatcher.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.control2.GameController;
import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.EventType;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;
import com.brarotra.framework.ui.screen.ScreenManager;

final class RestartCallback implements ActionCallback
{
    final ResultScene owner;

    RestartCallback(ResultScene resultScene)
    {
        owner = resultScene;
    }

    @Override
    public void onFinished(ScalableNode node)
    {
        owner.removeAllChildren();
        ScreenManager.setScreen(GameController.instance);
        EventDispatcher.getInstance().post(EventType.Restart);
    }
}
