/*
 * Callback for the pause menu's back button. Once its press animation ends, it sets the pause flag
 * and resets the owner's primary button group.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.ads.AdController;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

final class PauseListener implements ActionCallback
{
	final PauseMenu owner;
	PauseListener(PauseMenu owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onFinished(ScalableNode node)
	{
		// Pausing switches the menu to the secondary buttons; the primary group is
		// reset.
		AdController.instance.setPaused(true);
		owner.primaryButtons.reset();
	}
}
