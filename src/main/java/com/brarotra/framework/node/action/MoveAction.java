/*
 * Moves the target's offset linearly from the start point to the end point over the duration.
 */
package com.brarotra.framework.node.action;

public final class MoveAction extends TimedAction
{
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private float deltaX;
	private float deltaY;
	
	@Override
	public final void start()
	{
		// The rates are fixed here, so setStart, setEnd and setDuration must come before start.
		// Going from 0 to 100 over 2 s gives 50 per second.
		deltaX = (endX - startX) / duration;
		deltaY = (endY - startY) / duration;
		super.start();
	}
	
	public final void setStart(float x, float y)
	{
		startX = x;
		startY = y;
	}
	
	public final void setEnd(float x, float y)
	{
		endX = x;
		endY = y;
	}

	@Override
	protected final void step()
	{
		target.setOffset(startX + deltaX * time, startY + deltaY * time);
	}
}
