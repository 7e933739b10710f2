/*
 * Contract for a per-frame animation that drives a ScalableNode: start resets it, update advances
 * it by the elapsed time, and isStopped tells runners when to drop it.
 */
package com.brarotra.framework.node.action;

import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

public interface Action
{
	void start();
	
	void update(float deltaTime);
	
	void setCallback(ActionCallback callback);
	
	void setTarget(ScalableNode target);
	
	void bind(ScalableNode target, ActionCallback callback);
	
	void stop();
	
	boolean isStopped();
}
