/*
 * Moves the target's offset along a path of x,y pairs, one straight segment per duration. points
 * needs 2 * (durations.length + 1) entries.
 */
package com.brarotra.framework.node.action;

public final class PathAction extends KeyframeAction
{
	private float[] points;
	private float currentX;
	private float currentY;
	private float deltaX;
	private float deltaY;
	
	@Override
	public final void startSegment(int index)
	{
		super.startSegment(index);
		currentX = points[index * 2];
		currentY = points[index * 2 + 1];
		// Segment i runs from points[2i], points[2i+1] to points[2i+2], points[2i+3], so index 1
		// reads entries 2 to 5.
		deltaX = (points[index * 2 + 2] - currentX) / duration;
		deltaY = (points[index * 2 + 3] - currentY) / duration;
	}
	
	public final void setPath(float[] points, float[] durations, SequenceListener listener)
	{
		this.points = points;
		super.setDurations(durations, listener);
	}

	@Override
	protected final void step()
	{
		target.setOffset(currentX + deltaX * time, currentY + deltaY * time);
		super.step();
	}
}
