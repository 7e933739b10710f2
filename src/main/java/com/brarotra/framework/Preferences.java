/*
 * Lazy wrapper over the activity's private SharedPreferences. The first getInt or setInt opens
 * them through ScreenHelper, and each setInt writes synchronously with commit before returning.
 */
package com.brarotra.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarotra.framework.node.ScreenHelper;

/**
 * Settings kept in the activity's SharedPreferences, opened at first use (after ScreenHelper.init).
 */
public final class Preferences
{
	private static final Preferences instance = new Preferences();
	private SharedPreferences preferences;

	public static Preferences getInstance()
	{
		return instance;
	}

	/**
	 * Cached after the first call, so a later change of activity is not picked up.
	 */
	private SharedPreferences get()
	{
		if (preferences == null)
			preferences = ScreenHelper.getActivity().getPreferences(Context.MODE_PRIVATE);
		return preferences;
	}

	public final int getInt(String key, int defaultValue)
	{
		return get().getInt(key, defaultValue);
	}

	public final void setInt(String key, int value)
	{
		get().edit().putInt(key, value).commit();
	}
}
