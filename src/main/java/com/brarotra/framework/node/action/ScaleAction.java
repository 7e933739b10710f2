/*
 * Scales the target linearly from from to to over the duration, by default from 1 to 2.
 */
package com.brarotra.framework.node.action;

public final class ScaleAction extends TimedAction
{
	private float from;
	private float to;
	private float delta;
	
	public ScaleAction()
	{
		super();
		from = 1.0f;
		to = 2.0f;
	}
	
	@Override
	public final void start()
	{
		// The rate is fixed here, so setRange and setDuration must come before start.
		delta = (to - from) / duration;
		super.start();
	}
	
	public final void setRange(float from, float to)
	{
		this.from = from;
		this.to = to;
	}

	@Override
	protected final void step()
	{
		target.setScale(from + delta * time);
	}
}
