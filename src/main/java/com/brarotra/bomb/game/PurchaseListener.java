package com.brarotra.bomb.game;

import com.brarotra.bomb.ads.AdController;
import com.brarotra.bomb.control2.GameScreen;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

final class PurchaseListener implements ActionCallback
{
	final SettingsMenu owner;
	PurchaseListener(SettingsMenu owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onFinished(ScalableNode node)
	{
		// Opens a new GameScreen on each press, then disables the controller so the menu returns
		// to its primary buttons.
		com.brarotra.framework.scene.SceneManager.instance.setScene(new GameScreen());
		AdController.instance.setEnabled(false);
		owner.secondaryButtons.reset();
	}
}
