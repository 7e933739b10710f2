/*
 * Builds the in-game menu as two button groups: a single back button in the top-right corner, and
 * a column of four labelled buttons down the middle of the screen. The listeners set or clear
 * AdController's pause flag and reset the group being left, so the next frame shows the other
 * group. The sound button is kept in a field because render picks its texture again on every
 * paused frame.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.R;
import com.brarotra.bomb.ads.AdController;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.GroupNode;
import com.brarotra.framework.node.widget.Button;
import com.brarotra.framework.node.widget.ButtonGroup;

import javax.microedition.khronos.opengles.GL10;

/**
 * AdController.isPaused picks which group is drawn and which gets touches; render and handleTouch
 * must use the same test.
 */
public final class PauseMenu extends GroupNode
{
	/**
	 * Holds only the back button.
	 */
	ButtonGroup primaryButtons = new ButtonGroup();
	/**
	 * Resume, restart, sound and the button wired to BackToMenuListener, from top to bottom.
	 */
	ButtonGroup secondaryButtons = new ButtonGroup();
	Button soundButton;
	
	public PauseMenu()
	{
		float width = GraphicsManager.toScreenX(0.08f);
		// The back button is centred 0.6 of its width in from the right and top edges, e.g. an 800
		// px screen gives width 64, centred at (761.6, 38.4).
		createButton(GraphicsManager.getScreenWidth() - width * 0.6f, width * 0.6f, width, R.drawable.back, primaryButtons, new PauseListener(this)).setPressScale(3.0f);
		
		final float centerX = GraphicsManager.toScreenX(0.5f);
		// Starts at 30% of the screen height, e.g. 240 px on an 800 px tall screen, and moves down
		// by step for each row.
		float offsetY = GraphicsManager.toScreenY(0.3f);
		final float size = RoundController.ICON_SIZE;
		// Rows are 1.3 icon sizes apart, e.g. an ICON_SIZE of 50 gives 65 px steps.
		final float step = size * 1.3f;
		createButton(centerX, offsetY, size, R.drawable.resume_label, secondaryButtons, new ResumeListener(this));
		offsetY += step;
		createButton(centerX, offsetY, size, R.drawable.restart_label, secondaryButtons, new RestartLevelListener(this));
		offsetY += step;
		// Kept so SoundLabelListener can swap its texture.
		soundButton = createButton(centerX, offsetY, size, R.drawable.sound_off_label, secondaryButtons, new SoundLabelListener(this));
		offsetY += step;
		createButton(centerX, offsetY, size, R.drawable.more_label, secondaryButtons, new BackToMenuListener(this));
	}
	
	/**
	 * Sizes the texture by width, sets the offset and callback, and adds the button to the group.
	 * The button is returned so the caller can keep it or adjust it.
	 */
	private static Button createButton(float offsetX, float offsetY, float width, int textureid, ButtonGroup group, ActionCallback callback)
	{
		Button button = new Button();
		button.setTextureByWidth(textureid, width);
		button.setOffset(offsetX, offsetY);
		button.setCallback(callback);
		group.addButton(button);
		return button;
	}
	
	// The secondary buttons replace the primary ones while the game is paused.
	@Override
	public void render(GL10 gl, float deltaTime)
	{
		if (AdController.instance.isPaused())
		{
			// The sound row follows the setting, which the main menu may have changed.
			soundButton.setTexture(Feedback.instance.isSoundOn() ? R.drawable.sound_on_label : R.drawable.sound_off_label);
			secondaryButtons.render(gl, deltaTime);
		}
		else
			primaryButtons.render(gl, deltaTime);
	}
	
	/**
	 * Touches only reach the group that is being drawn.
	 */
	public void handleTouch(float x, float y)
	{
		if (AdController.instance.isPaused())
			secondaryButtons.handleTouch(x, y);
		else
			primaryButtons.handleTouch(x, y);
	}
}
