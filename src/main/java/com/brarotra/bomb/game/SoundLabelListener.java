/*
 * Pause-menu sound callback that flips the sound setting, shows the matching label texture on the
 * owner's sound button and resets the secondary buttons.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.R;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

final class SoundLabelListener implements ActionCallback
{
	final PauseMenu owner;
	SoundLabelListener(PauseMenu owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onFinished(ScalableNode node)
	{
		Feedback.instance.toggleSound();
		// The texture follows the state read after toggling, so it always shows the current
		// setting.
		if (Feedback.instance.isSoundOn())
			owner.soundButton.setTexture(R.drawable.sound_on_label);
		else
			owner.soundButton.setTexture(R.drawable.sound_off_label);
		owner.secondaryButtons.reset();
	}
}
