/*
 * Base camera: resize stores the surface size and GL handle for subclasses to read in apply.
 * Before the first resize, gl is null.
 */
package com.brarotra.framework.graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * A camera: resize hands it the surface size and the GL, apply sets up its matrices.
 */
public abstract class Renderer
{
	protected int width, height;
	protected GL10 gl;

	public void resize(int width, int height, GL10 gl)
	{
		this.width = width;
		this.height = height;
		this.gl = gl;
	}

	public abstract void apply();
}
