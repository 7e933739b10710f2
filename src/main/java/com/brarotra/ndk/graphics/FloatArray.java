/*
 * A fixed-size float array; set takes the value first and the index second.
 */
package com.brarotra.ndk.graphics;

public final class FloatArray
{
	final float[] values;

	public FloatArray(int size)
	{
		values = new float[size];
	}

	public final void set(float value, int index)
	{
		values[index] = value;
	}
}
