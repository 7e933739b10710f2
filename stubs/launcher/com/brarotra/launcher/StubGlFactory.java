// Stand-in for the device's EGL: hands the render thread a StubGL in place of a context on the surface, and counts the frames it shows.
package com.brarotra.launcher;

import android.view.SurfaceHolder;

import com.brarotra.framework.surfaceview.GlFactory;

import javax.microedition.khronos.opengles.GL10;

public final class StubGlFactory extends GlFactory {
	/** The GL in use, null while the render thread holds none. */
	public volatile StubGL current;
	/** Frames shown (swapBuffers calls) so far, over every GL made. */
	public volatile int frames;
	/** GLs made so far; each one is a new context to the game. */
	public volatile int contexts;

	@Override
	public GL10 createGl(SurfaceHolder holder) {
		current = new StubGL();
		contexts++;
		return current.gl;
	}

	@Override
	public void swapBuffers() {
		frames++;
	}

	@Override
	public void destroyGl() {
		current = null;
	}
}
