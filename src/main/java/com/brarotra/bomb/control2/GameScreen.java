package com.brarotra.bomb.control2;

import com.brarotra.bomb.ads.AdController;
import com.brarotra.bomb.effects.BackgroundLayer;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.bomb.game.GameMenu;
import com.brarotra.framework.screen.Screen;
import com.brarotra.framework.event.Event;
import com.brarotra.framework.message.MessageListener;
import com.brarotra.framework.physics.PhysicsWorld;

public final class GameScreen extends Screen implements MessageListener
{
	private GameMenu level = new GameMenu();

	@Override
	public void onStart()
	{
		// Physics stays paused while this screen is shown and resumes in onStop.
		PhysicsWorld.instance.setPaused(true);
		level.onExit();
		resetScreen();
	}

	@Override
	public void onStop()
	{
		Feedback.instance.setBannerVisible(true);
		// Banner and physics come back before the level's onEnter runs.
		PhysicsWorld.instance.setPaused(false);
		new BackgroundLayer();
		level.onEnter();
		releaseScreen();
		AdController.instance.showBannerAd();
	}
	
	@Override
	public void onMessage(Event event)
	{
		
	}
}
