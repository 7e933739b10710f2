/*
 * Adapts Lifecycle to start and stop. onResume and onPause are final and only forward to the
 * abstract onStart and onStop, and those are what ScreenManager's switching ends up calling.
 */
package com.brarotra.framework.screen;

import com.brarotra.framework.app.Lifecycle;

/**
 * A screen is started when shown and stopped when it goes.
 */
public abstract class Screen implements Lifecycle
{
	public abstract void onStart();

	public abstract void onStop();

	public final void onResume()
	{
		onStart();
	}

	public final void onPause()
	{
		onStop();
	}

	/**
	 * Hooks a screen calls when started and when stopped; the base screen holds nothing to reset
	 * or release.
	 */
	protected void resetScreen()
	{
	}

	protected void releaseScreen()
	{
	}
}
