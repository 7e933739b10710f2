/*
 * Callback for the resume button. After the press animation, it clears the pause flag in
 * AdController and resets the owner's secondary button group.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.ads.AdController;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

final class ResumeListener implements ActionCallback
{
	final PauseMenu owner;
	ResumeListener(PauseMenu owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onFinished(ScalableNode node)
	{
		// Resuming switches the menu back to the primary buttons; the secondary
		// group is reset.
		AdController.instance.setPaused(false);
		owner.secondaryButtons.reset();
	}
}
