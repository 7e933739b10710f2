/*
 * Static holder for the activity and its default display. init must run before any getter, because
 * every getter reads these static fields.
 */
package com.brarotra.framework.node;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Display;

public final class ScreenHelper
{
	private static Activity activity;
	private static Display display;
	
	public static Activity getActivity()
	{
		return activity;
	}
	
	public static void init(Activity activity)
	{
		ScreenHelper.activity = activity;
		// The display is captured once here, and getWidth and getHeight query it on each call.
		display = activity.getWindowManager().getDefaultDisplay();
	}
	
	public static Resources getResources()
	{
		return activity.getResources();
	}
	
	public static int getWidth()
	{
		return display.getWidth();
	}
	
	public static int getHeight()
	{
		return display.getHeight();
	}
}
