package com.brarotra.framework.node;

/**
 * Node that can also be scaled, which is how scale actions drive it.
 */
public interface ScalableNode extends Node
{
	void setScale(float scale);
}
