/*
 * Implements Renderer with empty surface callbacks. onDrawFrame clears only the color buffer, and
 * only when the renderer was constructed with clear set to true; otherwise it makes no GL call at
 * all.
 */
package com.brarotra.framework.surfaceview;

import javax.microedition.khronos.opengles.GL10;

/**
 * Used when no renderer was set; it draws nothing but, if asked, clears each frame.
 */
public class DefaultRenderer implements Renderer {
    private final boolean clear;

    public DefaultRenderer(boolean clear) {
        this.clear = clear;
    }

    public void onSurfaceCreated(GL10 gl) {
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    public void onDrawFrame(GL10 gl) {
        if (clear) {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        }
    }
}
