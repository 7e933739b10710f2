/*
 * A single-method callback that receives a touch's integer coordinates and its type.
 */
package com.brarotra.framework.touch;

/**
 * Gets every recorded touch: type 0 starts a touch, 1 ends it.
 */
public interface TouchListener
{
	void onTouch(int x, int y, int type);
}
