/*
 * RenderThread calls these on the view's renderer, always passing the GL it currently holds, which
 * is never null at that point.
 */
package com.brarotra.framework.surfaceview;

import javax.microedition.khronos.opengles.GL10;

/**
 * Callbacks of the render thread, run on it only: created for each new GL, changed after it and
 * on each new size, then one draw per frame.
 */
public interface Renderer {
    void onSurfaceCreated(GL10 gl);

    void onSurfaceChanged(GL10 gl, int width, int height);

    void onDrawFrame(GL10 gl);
}
