/*
 * Common state for actions: elapsed time, target, completion callback and a Running or Stopped
 * state. start and stop both reset the time.
 */
package com.brarotra.framework.node.action;

import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

public abstract class BaseAction implements Action
{
	protected float time;

	protected ScalableNode target;
	protected ActionCallback callback;
	protected ActionState state;
	
	public BaseAction()
	{
		// A new action counts as stopped until start is called.
		state = ActionState.Stopped;
	}
	
	@Override
	public void start()
	{
		time = 0;
		state = ActionState.Running;
	}
	
	@Override
	public void setCallback(ActionCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void setTarget(ScalableNode target)
	{
		this.target = target;
	}
	
	@Override
	public final void bind(ScalableNode target, ActionCallback callback)
	{
		setTarget(target);
		setCallback(callback);
	}
	
	@Override
	public void stop()
	{
		time = 0;
		state = ActionState.Stopped;		
	}

	@Override
	public final boolean isStopped()
	{
		// ActionRunner and RepeatAction rely on this to detect completion.
		return state.equals(ActionState.Stopped);
	}
}
