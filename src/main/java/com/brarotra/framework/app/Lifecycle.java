/*
 * A pair of argument-free hooks; Controller gives both empty bodies.
 */
package com.brarotra.framework.app;

/**
 * A screen's life: ScreenManager calls onResume when it is shown and onPause when it goes.
 */
public interface Lifecycle
{
	void onResume();

	void onPause();
}
