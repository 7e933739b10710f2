/*
 * Growable record of one frame's touches, stored as x, y and type per entry, plus up to 32 key
 * codes.
 */
package com.brarotra.framework.touch;

public final class TouchBuffer
{
	int count;
	int keyCount;
	int capacity = 128;
	final int stride = 3;
	int[] coords;
	int[] keys;
	
	public TouchBuffer()
	{
		coords = new int[capacity * stride];
		keys = new int[32];
	}
}
