/*
 * Sets up EGL for a SurfaceHolder in order: display, initialize, config, context, window surface,
 * make current. It keeps the four handles in fields for swapBuffers and destroyGl, so createGl
 * must run before either of them. destroyGl undoes the setup in reverse order, ending with
 * terminate.
 */
package com.brarotra.framework.surfaceview;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Makes the GL the render thread draws with, and lets it go. This one is EGL on the view's
 * surface, as on a device; a subclass handed to GLSurfaceView.setGlFactory can stand in for it.
 * All three methods run on the render thread.
 */
public class GlFactory {
    private EGL10 egl;
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;

    /**
     * Creates a context and a window surface on the holder's surface, makes both current and
     * returns the context's GL.
     */
    public GL10 createGl(SurfaceHolder holder) {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The two-element array receives the EGL version numbers, which are never read.
        egl.eglInitialize(display, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        // An attribute list holding only EGL_NONE sets no constraints, so the first config offered
        // is taken.
        egl.eglChooseConfig(display, new int[] { EGL10.EGL_NONE }, configs, 1, new int[1]);
        context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, null);
        surface = egl.eglCreateWindowSurface(display, configs[0], holder, null);
        egl.eglMakeCurrent(display, surface, surface, context);
        return (GL10) context.getGL();
    }

    /**
     * Shows the frame just drawn.
     */
    public void swapBuffers() {
        egl.eglSwapBuffers(display, surface);
    }

    public void destroyGl() {
        // The context and surface are unbound from this thread before they are destroyed.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
    }
}
