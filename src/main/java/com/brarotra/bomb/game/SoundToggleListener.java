/*
 * Main-menu sound callback that flips the sound setting and swaps the given button between the on
 * and off icons. It holds the button directly because the button is created before this listener
 * and gets it as its callback.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.R;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;
import com.brarotra.framework.node.widget.Button;

final class SoundToggleListener implements ActionCallback
{
	final GameMenu owner;
	private final Button button;
	
	SoundToggleListener(GameMenu owner, Button button)
	{
		this.owner = owner;
		this.button = button;
	}
	
	@Override
	public void onFinished(ScalableNode node)
	{
		Feedback.instance.toggleSound();
		if (Feedback.instance.isSoundOn())
			button.setTexture(R.drawable.sound_on);
		else
			button.setTexture(R.drawable.sound_off);
		
		// Resetting the group lets the next tap register normally.
		owner.buttonGroup.reset();
	}
}
