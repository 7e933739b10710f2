/*
 * Builds and runs the main menu: a header scaled to the screen width, play and tutorial buttons
 * below it, and a sound toggle. layoutMenu clears the button group and rebuilds everything, and it
 * runs again on each resize event. onEnter starts a hidden, endless particle effect and subscribes
 * to taps, which go to the button group. Each button callback ends by resetting the shared group.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.R;
import com.brarotra.bomb.effects.ParticleEffect;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.framework.event.Event;
import com.brarotra.framework.event.EventListener;
import com.brarotra.framework.event.EventSubscription;
import com.brarotra.framework.event.EventType;
import com.brarotra.framework.event.PositionEvent;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.RenderLayer;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.SpriteNode;
import com.brarotra.framework.node.widget.Button;
import com.brarotra.framework.node.widget.ButtonGroup;
import com.brarotra.ndk.graphics.ParticleSystem;
import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndk.graphics.TextureManager;

import javax.microedition.khronos.opengles.GL10;

public final class GameMenu extends SpriteNode implements EventListener
{
	ButtonGroup buttonGroup = new ButtonGroup();
	private EventSubscription subscription = new EventSubscription();
	
	public GameMenu()
	{
		// The group is a child, so it renders and moves with the header.
		addChild(buttonGroup);
		layoutMenu();
		// Starts at the top layer; onEnter later drops it to the low layer.
		setLayer(RenderLayer.HIGHEST);
		
		subscription.addEventType(EventType.SingleTap);
		subscription.addEventType(EventType.GraphicsResized);
	}
	
	private Button createButtonAt(float offsetX, float offsetY, float width, int textureid, ActionCallback callback)
	{
		Button button = createButton(textureid, width, callback);
		button.setOffset(offsetX, offsetY);
		return button;
	}
	
	private Button createButton(int textureid, float width, ActionCallback callback)
	{
		Button button = new Button();
		button.setTextureByPixelScale(textureid, width);
		button.setCallback(callback);
		button.setPressScale(1.2f);
		// Registering here makes the button take part in handleTouch and reset.
		buttonGroup.addButton(button); 
		return button;
	}
	
	private void layoutMenu()
	{
		// Clearing first stops a resize from leaving the old buttons alongside the new ones.
		buttonGroup.clear();
		
		int headWidth = GraphicsManager.getScreenWidth();
		// With a 720-wide screen and an 800-wide header atlas, scale is 0.9, so the header is
		// drawn at 0.81 and spans 90% of the screen.
		float scale = (float) headWidth / TextureManager.getInstance().getTexture(R.drawable.menu_header).getAltasWidth();
		setTextureByPixelScale(R.drawable.menu_header, 0.9f * scale);
		setPosition(GraphicsManager.toScreenX(0.50f), GraphicsManager.toScreenY(0.04f) + 0.5f * height);
		
		float offset = GraphicsManager.toScreenY(0.08f);
		// Puts the play button 8% of screen height below the header's centre plus half its height;
		// the tutorial button sits another 8% lower.
		float offsetY = 0.5f * getHeight() + offset;
		final GameMenu self = this;
		createButtonAt(0, offsetY, scale, R.drawable.play, new RestartButtonListener(self));
		createButtonAt(0, offsetY + offset, scale, R.drawable.tutorial, new TutorialButtonListener(self));
		// The callback is attached afterward because the listener needs this button to swap its
		// texture.
		final Button soundButton = createButton(Feedback.instance.isSoundOn() ? R.drawable.sound_on : R.drawable.sound_off, 0.8f * scale, null);
		// These offsets cancel the menu's horizontal centring and its absolute Y.
		soundButton.setOffset(-GraphicsManager.toScreenX(0.5f), -getAbsoluteY());
		soundButton.setCallback(new SoundToggleListener(self, soundButton));
	}
	
	public void onEnter()
	{
		// Particles emit without end but stay hidden; render still draws them through the effect
		// each frame.
		ParticleEffect.instance.emitFor(ParticleSystem.DurationInfinity);
		ParticleEffect.instance.setVisible(false);
		
		subscription.addListener(this);
		
		setLayer(RenderLayer.LOW);
		setVisible(true);
	}
	
	@Override
	public void onEvent(Event e)
	{
		switch (e.getType())
		{
		case SingleTap:
			PositionEvent pe = (PositionEvent)e;
			float x = pe.getX();
			float y = pe.getY();
			buttonGroup.handleTouch(x, y);
			return;
		case GraphicsResized:
			layoutMenu();
			return;
		}
	}
	
	@Override
	public void render(GL10 gl, float deltaTime)
	{
		ParticleEffect.instance.render(gl, deltaTime);
		// Flushes batched sprites so the particles are drawn before the menu and its buttons.
		Sprite2D.flush(true);
		super.render(gl, deltaTime);
	}
	
	public void onExit()
	{
		subscription.addListener(this);
		subscription.removeListener(this);
		setVisible(false);
	}
}
