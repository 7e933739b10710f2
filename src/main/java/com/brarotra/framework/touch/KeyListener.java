/*
 * A single-method callback that receives an int array of keys together with a count.
 */
package com.brarotra.framework.touch;

public interface KeyListener
{
	void onKeys(int[] keys, int count);
}
