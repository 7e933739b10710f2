/*
 * Runs a child action over and over, restarting it each time it stops, until repeatCount runs are
 * done, or without end when repeatCount is -1. It then fires its own callback and stops. The
 * target is forwarded to the child and the child's callback is cleared. setChild must come before
 * setTarget, setCallback or bind, because those calls use the child.
 */
package com.brarotra.framework.node.action;

import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

public final class RepeatAction extends BaseAction
{
	private int repeatCount;
	private int repeated;
	private Action child;
	
	@Override
	public final void start()
	{
		repeated = 0;
		// The child's start state is reset together with this action's own.
		child.start();
		super.start();
	}
	
	@Override
    public final void update(float deltaTime)
    {
        if (state.equals(ActionState.Running))
        {
            time += deltaTime;
            child.update(deltaTime);
            if (child.isStopped())
            {
            	repeated++;
            	// With repeatCount 3, the third stop leaves repeated at 3, which is not below 3,
            	// so the action finishes. A count of 0 behaves like 1.
            	if (repeatCount == -1 || repeated < repeatCount)
            	{
            		child.start();
            	}
            	else
            	{					        	
		        	if (callback != null)
		        		callback.onFinished(target);
		
		        	stop();
            	}
            }
        }
    }
	
	public final void setRepeatCount(int repeatCount)
	{
		this.repeatCount = repeatCount;
	}
	
	public final void setChild(Action action)
	{
		child = action;
		// The child is bound to whatever target is set now, which may still be null until
		// setTarget runs.
		child.bind(target, null);
	}
	
	@Override
	public final void setCallback(ActionCallback callback)
	{
		this.callback = callback;
		// The child's callback is cleared so that only this action reports completion.
		child.setCallback(null);
	}

    @Override
    public final void setTarget(ScalableNode target)
    {
        this.target = target;
        child.setTarget(target);
    }
    
    @Override
    public final void stop()
    {    	
    	repeated = 0;
    	// Stopping also stops the child and resets the repeat count.
    	child.stop();
    	
    	super.stop();
    }
}
