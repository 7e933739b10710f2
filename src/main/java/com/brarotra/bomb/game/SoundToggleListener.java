package com.brarotra.bomb.game;

import com.brarotra.bomb.R;
import com.brarotra.bomb.overlay.ResultOverlay;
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
		ResultOverlay.Feedback.toggleSound();
		// The texture follows the state read back after the toggle, so the button shows sound_on
		// or sound_off to match the current setting.
		if (ResultOverlay.Feedback.isSoundOn())
			button.setTexture(R.drawable.sound_on);
		else
			button.setTexture(R.drawable.sound_off);
		
		owner.buttonGroup.reset();
	}
}
