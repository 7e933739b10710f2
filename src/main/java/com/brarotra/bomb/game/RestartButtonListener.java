/*
 * Play button callback that switches to the game controller's screen, posts a Restart event and
 * resets the menu's buttons so they are ready again when the menu returns.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.control2.GameController;
import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.EventType;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;
import com.brarotra.framework.ui.screen.ScreenManager;

final class RestartButtonListener implements ActionCallback
{
	final GameMenu owner;
	RestartButtonListener(GameMenu owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onFinished(ScalableNode node)
	{
		ScreenManager.setScreen(GameController.instance);
		EventDispatcher.getInstance().post(EventType.Restart);
		owner.buttonGroup.reset();
	}
}
