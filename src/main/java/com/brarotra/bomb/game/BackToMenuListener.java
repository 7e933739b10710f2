/*
 * Callback for the pause menu's last secondary button. When the press finishes, it clears the
 * pause flag, switches to a new GameScreen and resets the owner's secondary button group.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.ads.AdController;
import com.brarotra.bomb.control2.GameScreen;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;
import com.brarotra.framework.ui.screen.ScreenManager;

final class BackToMenuListener implements ActionCallback
{
	final PauseMenu owner;
	BackToMenuListener(PauseMenu owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onFinished(ScalableNode node)
	{
		// Resumes, so the menu returns to its primary buttons, then opens a new GameScreen;
		// leaving the game unhooks BombController again.
		AdController.instance.setPaused(false);
		ScreenManager.setScreen(new GameScreen());
		owner.secondaryButtons.reset();
	}
}
