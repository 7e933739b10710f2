/*
 * Singleton that owns the pause state, key handling and the ad and dialog requests for the main
 * activity. init registers it for key events once, restores the game mode from preferences and
 * installs a GameScreen when no screen is current. setActivity must come first for any ad, update
 * or exit request to do anything, because each one checks for a null activity. The Back and Menu
 * keys drive setPaused, which detaches BombController from touch input or attaches it again. UI
 * work is posted as Runnable tasks to the activity's handler.
 */
package com.brarotra.bomb.ads;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.brarotra.bomb.MainActivity;
import com.brarotra.bomb.R;
import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.control2.GameController;
import com.brarotra.bomb.control2.GameScreen;
import com.brarotra.bomb.effects.FadingSpriteManager;
import com.brarotra.bomb.game.RoundController;
import com.brarotra.framework.Preferences;
import com.brarotra.framework.ui.screen.ScreenManager;
import com.brarotra.framework.touch.KeyListener;
import com.brarotra.framework.touch.TouchManager;

public final class AdController implements KeyListener
{
	public static final AdController instance = new AdController();
	public static final FadingSpriteManager effects = new FadingSpriteManager();
	
	/**
	 * Guards only the one-time part of init; the screen check below runs on every call.
	 */
	private boolean initialized;
	private boolean adReady = false;
	
	private GameMode mode;
	private boolean paused;
	
	MainActivity activity;
	
	private AdController()
	{
	}
	
	public void init()
	{
		if (!initialized)
		{
			TouchManager.getInstance().addKeyListener(this);
			// The stored value indexes GameMode, so it must lie between 0 and 2. Writing it back
			// stores the default 0 on the first run.
			mode = GameMode.values()[Preferences.getInstance().getInt("Mode", 0)];
			Preferences.getInstance().setInt("Mode", mode.ordinal());
			initialized = true;
		}
		
		if (ScreenManager.getCurrent() == null)
		{
			ScreenManager.setScreen(new GameScreen());
		}
	}
	
	public void setActivity(MainActivity a)
	{
		activity = a;
	}
	
	public void promptUpdate(final String webUrl)
	{
		if (activity != null)
		{
			// A null url shows no prompt; the Yes button opens the given url.
			if (webUrl != null)
			{
				new AlertDialog.Builder(activity)
				.setTitle(activity.getResources().getString(R.string.updatetitle))
				.setMessage(activity.getResources().getString(R.string.updatecontent))
				.setNegativeButton(android.R.string.no, new CancelClickListener(this))
				.setPositiveButton(android.R.string.yes, new OpenUrlListener(this, webUrl))
				.create().show();
			}
		}
	}
	
	public void setPaused(boolean paused)
	{
		this.paused = paused;
		// While paused, BombController stops receiving touches; resuming attaches it again.
		if (this.paused)
			TouchManager.getInstance().removeTouchListener(BombController.instance);
		else
			TouchManager.getInstance().addTouchListener(BombController.instance);
	}

	public void onKeys(int[] keys, int keyCount)
	{
		// Only the first keyCount entries are read. Inside the switch, continue moves on to the
		// next key and skips setPaused, while break falls through to setPaused.
		for (int i = 0; i < keyCount; i++)
		{
			boolean pause = false;
			switch (keys[i])
			{
			case KeyEvent.KEYCODE_BACK:
				// Back during play mid-round pauses. Otherwise it posts the exit dialog and leaves
				// paused unchanged.
				if (!GameController.instance.isPaused() && RoundController.INSTANCE.isPlaying())
					pause = true;
				else
				{
					if (activity != null)
						activity.getHandler().post(new ExitDialogTask(this));
					continue;
				}
				break;
				
			case KeyEvent.KEYCODE_MENU:
				// Menu toggles only during play mid-round; other keys are skipped.
				if (!GameController.instance.isPaused() && RoundController.INSTANCE.isPlaying())
					pause = !paused;
				else
					continue;
				break;
			default:
				continue;
			}
			// Only a pausing Back or a toggling Menu reaches this point. Back always passes true,
			// and Menu passes the opposite of paused: false becomes true, and a second press
			// becomes false.
			setPaused(pause);
		}
	}
		
	public void showBannerAd()
	{
		// Both ad requests need setAdReady(true) and an attached activity; otherwise the call is
		// dropped, not queued.
		if (adReady && activity != null)
			activity.getHandler().post(new BannerAdTask(this));
	}
	
	public void setAdReady(boolean adReady)
	{
		this.adReady = adReady;
	}
	
	public void showInterstitial()
	{
		if (adReady && activity != null)
			activity.getHandler().post(new InterstitialAdTask(this));
	}
	
	public boolean isPaused()
	{
		return paused;
	}
}
