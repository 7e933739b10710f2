/*
 * UpdateManager calls update once a frame with the dt value it was given.
 */
package com.brarotra.framework.update;

public interface Updatable
{
	void update(float dt);
}
