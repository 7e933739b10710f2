/*
 * Abstract base for objects that draw and take touches. The three-argument onTouch drops every
 * event except ACTION_DOWN, and also drops events that arrive while acceptsInput is false; it
 * hands the rest to the two-argument onTouch. render just calls draw, which does nothing unless
 * overridden, and the lifecycle hooks are empty as well.
 */
package com.brarotra.framework;

import android.view.MotionEvent;

import com.brarotra.framework.app.Lifecycle;
import com.brarotra.framework.core.BaseObject;
import com.brarotra.framework.touch.TouchListener;

import javax.microedition.khronos.opengles.GL10;

/**
 * A drawable touch handler: the start of each touch reaches onTouch(x, y) while acceptsInput.
 */
public abstract class Controller extends BaseObject implements TouchListener, Lifecycle
{
	protected boolean enabled;

	protected abstract void onTouch(int x, int y);

	public abstract boolean acceptsInput();

	public abstract void update(float dt);

	public final void onTouch(int x, int y, int type)
	{
		if (type == MotionEvent.ACTION_DOWN && acceptsInput())
			onTouch(x, y);
	}

	public void render(GL10 gl, float dt)
	{
		draw(gl, dt);
	}

	public void draw(GL10 gl, float dt)
	{
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}
}
