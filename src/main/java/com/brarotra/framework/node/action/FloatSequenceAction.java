/*
 * Keyframe action that scales the target linearly between consecutive values. values needs one
 * more entry than durations.
 */
package com.brarotra.framework.node.action;

public final class FloatSequenceAction extends KeyframeAction
{
	private float[] values;
	private float current;
	private float delta;
	
	@Override
	public final void startSegment(int index)
	{
		super.startSegment(index);
		current = values[index];
		// With values 1 and 2 over a 0.5 s segment, delta is 2 per second.
		delta = (values[index + 1] - current) / duration;
	}
	
	public final void setValues(float[] values, float[] durations, SequenceListener listener)
	{
		this.values = values;
		super.setDurations(durations, listener);
	}

	@Override
	protected final void step()
	{
		// The scale is applied before super.step can switch segments, so the last frame of a
		// segment lands on its end value.
		target.setScale(current + delta * time);
		super.step();
	}
}
