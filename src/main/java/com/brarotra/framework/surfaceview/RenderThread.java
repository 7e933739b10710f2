/*
 * Runs the draw loop on its own thread, driven by flags that the view's callbacks set under this
 * object's lock and signal with notifyAll. Each pass waits until it may draw, takes a snapshot of
 * the size, makes a GL if there is none, calls the renderer, runs queued events, draws and swaps.
 * onPause, onSurfaceDestroyed and requestExitAndWait block the caller until the GL is gone or the
 * thread has ended.
 */
package com.brarotra.framework.surfaceview;

import javax.microedition.khronos.opengles.GL10;

/**
 * Owns the GL. It makes one through the factory (EGL when none was handed in) while the view is
 * resumed and has a surface of known size, holding GLSurfaceView.renderPermit as long as it
 * has it, and lets it go on pause, surface loss and exit. Each new GL is announced with
 * onSurfaceCreated and onSurfaceChanged before the next frame.
 */
final class RenderThread extends Thread {
    private final GLSurfaceView view;
    private final GlFactory factory;
    private GL10 gl;
    /**
     * paused starts true, so nothing is drawn until onResume is called. exited lets awaitRelease
     * stop waiting once run has finished.
     */
    private boolean hasSurface, paused = true, exitRequested, exited, sizeChanged;
    private int width, height, renderMode;

    RenderThread(GLSurfaceView view, GlFactory factory) {
        super("RenderThread");
        this.view = view;
        this.factory = factory != null ? factory : new GlFactory();
    }

    @Override
    public void run() {
        try {
            while (true) {
                boolean created = false, changed;
                int w, h;
                synchronized (this) {
                    // Mode 1 draws continuously, mode 0 only when the size or the GL is new.
                    while (exitRequested || paused || !hasSurface || width <= 0 || height <= 0
                            || (renderMode != 1 && !sizeChanged && gl != null)) {
                        if (exitRequested) {
                            return;
                        }
                        // Releasing here, inside the wait loop, is what lets onPause and
                        // onSurfaceDestroyed return: their awaitRelease wakes on releaseGl's
                        // notifyAll.
                        if (gl != null && (paused || !hasSurface)) {
                            releaseGl();
                        }
                        wait();
                    }
                    // The size is copied and sizeChanged cleared under the lock, so a resize that
                    // arrives during this frame sets the flag again and is handled on the next
                    // pass.
                    changed = sizeChanged;
                    sizeChanged = false;
                    w = width;
                    h = height;
                }
                if (gl == null) {
                    // The permit is taken outside the lock, so callers of onPause and the other
                    // synchronized methods are not held up while this thread waits for it.
                    // releaseGl gives it back.
                    GLSurfaceView.renderPermit.acquire();
                    synchronized (this) {
                        // gl is assigned under the same lock that awaitRelease reads it under.
                        gl = factory.createGl(view.getHolder());
                    }
                    created = true;
                    view.renderer.onSurfaceCreated(gl);
                }
                if (created || changed) {
                    view.renderer.onSurfaceChanged(gl, w, h);
                }
                // Queued events run after any surface callbacks and before the draw, on this
                // thread, while the GL is current.
                view.eventQueue.runAll();
                view.renderer.onDrawFrame(gl);
                factory.swapBuffers();
            }
        } catch (InterruptedException e) {
            // Nothing interrupts this thread but its end.
        } finally {
            // Whether run ends on an exit request or an interrupt, the GL and the permit are
            // released here, and exited wakes any caller still in awaitRelease.
            synchronized (this) {
                if (gl != null) {
                    releaseGl();
                }
                exited = true;
                notifyAll();
            }
        }
    }

    private void releaseGl() {
        factory.destroyGl();
        gl = null;
        // The permit is returned only after destroyGl, so the next holder never overlaps a live
        // GL.
        GLSurfaceView.renderPermit.release();
        notifyAll();
    }

    /**
     * Waits, on the calling thread, until this thread holds no GL.
     */
    private void awaitRelease() {
        try {
            // Runs with the lock held. wait gives the lock up so the render thread can release the
            // GL, and exited ends the wait if the thread has already finished.
            while (gl != null && !exited) {
                wait();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    synchronized void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        notifyAll();
    }

    synchronized void onSurfaceCreated() {
        hasSurface = true;
        notifyAll();
    }

    synchronized void onSurfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
        sizeChanged = true;
        notifyAll();
    }

    /**
     * Returns once the GL has let go of the surface.
     */
    synchronized void onSurfaceDestroyed() {
        hasSurface = false;
        notifyAll();
        awaitRelease();
    }

    synchronized void onResume() {
        paused = false;
        notifyAll();
    }

    synchronized void onPause() {
        paused = true;
        notifyAll();
        awaitRelease();
    }

    void requestExitAndWait() {
        synchronized (this) {
            exitRequested = true;
            notifyAll();
        }
        try {
            // join waits outside the lock, which run's finally block needs to take.
            join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
