package com.brarotra.framework.node.action;

/**
 * Receives the index of each keyframe segment as it completes.
 */
public interface SequenceListener
{
	void onSegmentFinished(int segment);
}
