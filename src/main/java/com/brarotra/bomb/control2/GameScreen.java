/*
 * Runs the game menu while the screen is shown. Starting pauses physics, creates a background
 * layer, enters the menu, resets the screen and shows a banner ad. Stopping shows the result
 * banner, resumes physics, creates another background layer, exits the menu and releases the
 * screen. Events received are ignored.
 */
package com.brarotra.bomb.control2;

import com.brarotra.bomb.ads.AdController;
import com.brarotra.bomb.effects.BackgroundLayer;
import com.brarotra.bomb.overlay.ResultOverlay;
import com.brarotra.bomb.game.GameMenu;
import com.brarotra.framework.screen.Screen;
import com.brarotra.framework.event.Event;
import com.brarotra.framework.event.EventListener;
import com.brarotra.framework.physics.PhysicsWorld;

public final class GameScreen extends Screen implements EventListener
{
	private GameMenu menu = new GameMenu();

	@Override
	public void onStart()
	{
		PhysicsWorld.instance.setPaused(true);
		new BackgroundLayer();
		menu.onEnter();
		resetScreen();
		AdController.instance.showBannerAd();
	}

	@Override
	public void onStop()
	{
		ResultOverlay.INSTANCE.setBannerVisible(true);
		// Banner and physics come back before the menu's onExit runs.
		PhysicsWorld.instance.setPaused(false);
		new BackgroundLayer();
		menu.onExit();
		releaseScreen();
	}
	
	@Override
	public void onEvent(Event event)
	{
		
	}
}
