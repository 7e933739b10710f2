/*
 * Callback an action invokes with its target node once the action finishes.
 */
package com.brarotra.framework.node;

public interface ActionCallback
{
	void onFinished(ScalableNode node);
}
