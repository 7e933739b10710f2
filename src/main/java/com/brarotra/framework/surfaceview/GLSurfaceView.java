/*
 * A SurfaceView that forwards its holder's surface lifecycle to a RenderThread and remembers that
 * state for threads started later. configureHolder registers this view as the holder callback, so
 * surfaceCreated, surfaceChanged and surfaceDestroyed record readiness and size and pass them on
 * only while a thread exists. startRendering builds a new RenderThread and replays the recorded
 * state in the order created, changed, resume; stopRendering pauses the thread, waits for it to
 * exit and drops it. setRenderer and setGlFactory each accept one value and are read when
 * startRendering runs, so they must be called first, and stopRendering needs a thread from a prior
 * startRendering.
 */
package com.brarotra.framework.surfaceview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.Semaphore;

public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private RenderThread renderThread;
    private boolean surfaceReady;
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * startRendering fills in a DefaultRenderer when none was set, so a view can render without
     * calling setRenderer.
     */
    Renderer renderer;
    final EventQueue eventQueue = new EventQueue();

    private int renderMode;
    private GlFactory glFactory;

    static final Semaphore renderPermit = new Semaphore(1);

    private void configureHolder() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        // Default mode, handed to each new RenderThread in startRendering.
        renderMode = 1;
    }

    public GLSurfaceView(Context context) {
        super(context);
        configureHolder();
    }

    public GLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureHolder();
    }
    
    public final void setRenderer(Renderer renderer) {
        if (this.renderer != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer;
    }
    
    public final void setGlFactory(GlFactory glFactory) {
        if (this.glFactory != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.glFactory = glFactory;
    }

    /**
     * Runs event on the render thread before its next frame.
     */
    public final void queueEvent(Runnable event) {
        eventQueue.add(event);
    }

    public final void stopRendering() {
        renderThread.onPause();
        renderThread.requestExitAndWait();
        // With the field cleared, surface callbacks only record state until startRendering creates
        // a new thread.
        renderThread = null;
    }
    
    public final void startRendering() {
        if (renderer == null) {
            renderer = new DefaultRenderer(true);
        }

        renderThread = new RenderThread(this, glFactory);
        renderThread.start();
        renderThread.setRenderMode(renderMode);

        // Replays state that arrived before this thread existed: a surface created earlier, then
        // its last size (for example 1080 x 1920), with resume always last.
        if (surfaceReady) {
            renderThread.onSurfaceCreated();
        }

        if (surfaceWidth > 0 && surfaceHeight > 0) {
            renderThread.onSurfaceChanged(surfaceWidth, surfaceHeight);
        }

        renderThread.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (renderThread != null) {
            renderThread.onSurfaceChanged(w, h);
        }
        // Stored even when no thread exists, so a later startRendering can replay the size.
        surfaceWidth = w;
        surfaceHeight = h;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (renderThread != null) {
            renderThread.onSurfaceCreated();
        }
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (renderThread != null) {
            renderThread.onSurfaceDestroyed();
        }
        surfaceReady = false;
    }
}
