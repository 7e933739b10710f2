/*
 * Keeps the current Lifecycle in a static field shared by the whole process. current is assigned
 * before onResume is called, so getCurrent already returns the new screen while it resumes.
 */
package com.brarotra.framework.ui.screen;

import com.brarotra.framework.app.Lifecycle;

/**
 * Holds the current screen. Switching pauses the old one before resuming the new one; switching to
 * the current screen does nothing.
 */
public final class ScreenManager
{
	private static Lifecycle current;

	public static Lifecycle getCurrent()
	{
		return current;
	}

	public static void setScreen(Lifecycle screen)
	{
		if (screen == current)
			return;
		if (current != null)
			current.onPause();
		current = screen;
		screen.onResume();
	}
}
