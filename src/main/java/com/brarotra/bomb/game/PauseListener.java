package com.brarotra.bomb.game;

import com.brarotra.bomb.ads.AdController;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

final class PauseListener implements ActionCallback
{
	final SettingsMenu owner;
	PauseListener(SettingsMenu owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onFinished(ScalableNode node)
	{
		// Enabling the controller switches the menu to the secondary buttons; the primary group is
		// reset.
		AdController.instance.setEnabled(true);
		owner.primaryButtons.reset();
	}
}
