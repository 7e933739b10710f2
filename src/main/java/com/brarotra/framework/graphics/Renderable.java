/*
 * Something drawn each frame; its layer's ordinal picks the draw bucket, and lower ordinals are
 * drawn first.
 */
package com.brarotra.framework.graphics;

import javax.microedition.khronos.opengles.GL10;

public interface Renderable 
{
	void render(GL10 gl, float deltatime);
	public RenderLayer getLayer();
}
