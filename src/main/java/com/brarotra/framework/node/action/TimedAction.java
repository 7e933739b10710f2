/*
 * Action with a duration, 1 by default. Each update adds the elapsed time, clamps it to the
 * duration, calls the subclass step and finishes once the duration is reached.
 */
package com.brarotra.framework.node.action;

public abstract class TimedAction extends BaseAction
{
	protected float duration;
	
	public TimedAction()
	{
		super();
		duration = 1.0f;
	}
	
	@Override
	public void start()
	{
		super.start();
		// Applies the value at time 0 straight away, before the first update.
		step();
	}
	
	@Override
	public final void update(float deltaTime)
	{
        if (state.equals(ActionState.Running))
        {
	        time += deltaTime;
	        // Clamping makes the final step land exactly on the end value: with duration 1, a time
	        // of 0.9 plus 0.2 becomes 1.0.
	        if (time >= duration)
	        	time = duration;
	
            step();
	        
	        // Checked after step because a subclass step may reset time, as KeyframeAction does
	        // between segments.
	        if (time >= duration)
	        {
	        	if (callback != null)
	        		callback.onFinished(target);
	
	        	stop();
	        }
        }
	}
	
	public final void setDuration(float duration)
	{
		this.duration = duration;
	}
	
	protected abstract void step();
}
