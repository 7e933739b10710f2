/*
 * Timed action split into consecutive segments, each with its own duration. step moves to the next
 * segment when time reaches the current duration, and notifies the listener as it does.
 */
package com.brarotra.framework.node.action;

public abstract class KeyframeAction extends TimedAction
{
	protected int segment;
	protected float[] durations;
	protected SequenceListener listener;
	
	@Override
	public final void start()
	{
		// The first segment must set duration before super.start runs, because TimedAction.start
		// calls step at once.
		startSegment(0);
		super.start();
	}
	
	public void startSegment(int index)
	{
		this.segment = index;
		this.time = 0;
		this.duration = durations[index];
	}
	
	public final void setDurations(float[] durations, SequenceListener listener)
	{
		this.durations = durations;
		this.listener = listener;
	}

	@Override
	protected void step()
	{
		if (time >= duration)
		{
			if (listener != null)
				listener.onSegmentFinished(segment);			
			
			segment++;
			// Starting the next segment resets time to 0, so TimedAction.update keeps running.
			// After the last segment time stays equal to duration and the action stops.
			if (segment < durations.length)
				startSegment(segment);
		}
	}
}
