/*
 * Drives the game from GL callbacks in a fixed order. onSurfaceCreated sets up GL state and loads
 * images, atlases and animations; onSurfaceChanged stores the size, resets the device and calls
 * initGame; onDrawFrame then runs input, events, updates, actions and drawing once per frame.
 * Touch and key input arrive on the UI thread and are wrapped in queueEvent runnables that record
 * them in TouchManager, which dispatches them at the start of the next frame. Subclasses supply
 * the game hooks and resource classes and may cap the frame rate with setFrameInterval.
 */
package com.brarotra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brarotra.framework.atlas.AtlasCache;
import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.image.ImageCache;
import com.brarotra.framework.manager.EntityManager;
import com.brarotra.framework.node.ScreenHelper;
import com.brarotra.framework.node.action.ActionRunner;
import com.brarotra.framework.surfaceview.GLSurfaceView;
import com.brarotra.framework.surfaceview.Renderer;
import com.brarotra.framework.touch.TouchManager;
import com.brarotra.framework.update.UpdateManager;
import com.brarotra.ndk.JNILibrary;
import com.brarotra.ndk.graphics.Sprite;
import com.brarotra.ndk.graphics.TextureManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game view: it runs the game on its render thread. Input from the UI thread is queued to that
 * thread; the game is built only once GL is up and the screen size is known, since many classes
 * freeze screen sizes when they load.
 */
public abstract class GLScreenViewBase extends GLSurfaceView implements Renderer
{
	/**
	 * Zero until setFrameInterval is called, which leaves frames unthrottled and makes the first
	 * frame's delta zero.
	 */
	private float frameInterval;
	private long lastFrameTime;

	public GLScreenViewBase(Context context)
	{
		super(context);
		setup();
	}

	public GLScreenViewBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup();
	}

	private void setup()
	{
		// The context must be an Activity; the cast throws otherwise.
		ScreenHelper.init((Activity) getContext());
		setRenderer(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * The shortest time a frame takes, in seconds; each frame sleeps off what it did not use.
	 */
	protected final void setFrameInterval(float seconds)
	{
		frameInterval = seconds;
	}

	public void pauseView()
	{
		stopRendering();
	}

	public void resumeView()
	{
		startRendering();
	}

	protected abstract void initGame();

	protected abstract void updateGame(float delta);

	/**
	 * True while the pause menu is open; the game is not updated then.
	 */
	protected abstract boolean isPaused();

	protected abstract Class getDrawableResourceClass();

	protected abstract Class getArrayResourceClass();

	protected abstract String getGameName();

	protected abstract void setupAnimations();

	public void onSurfaceCreated(GL10 gl)
	{
		JNILibrary.gl = gl;
		GraphicsManager.getInstance().initGL(gl);
		// Existing textures are marked invalid before anything is loaded into the new context.
		TextureManager.getInstance().invalidate();
		// Images first: atlas regions find their texture file among them.
		ImageCache.getInstance().init(getDrawableResourceClass(), 0);
		AtlasCache.getInstance().load(getArrayResourceClass());
		AtlasCache.getInstance().uploadTextureData();
		setupAnimations();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		JNILibrary.screenWidth = width;
		JNILibrary.screenHeight = height;
		// The size is written to JNILibrary before deviceReset and initGame, so both see the new
		// size.
		JNILibrary.deviceReset(width, height);
		GraphicsManager.getInstance().resize(width, height);
		GraphicsManager.getInstance().getRenderer().apply();
		initGame();
	}

	public void onDrawFrame(GL10 gl)
	{
		long now = System.nanoTime();
		// The first frame uses frameInterval. Later frames use the real gap capped at 0.1 s, e.g.
		// a 2 s stall after a pause still moves the game by only 0.1 s.
		float delta = lastFrameTime == 0 ? frameInterval : Math.min((now - lastFrameTime) / 1e9f, 0.1f);
		lastFrameTime = now;

		// Input is dispatched before the updates, so a tap acts in the same frame.
		TouchManager.getInstance().dispatch();
		EventDispatcher.getInstance().update();
		if (!isPaused())
		{
			updateGame(delta);
			UpdateManager.getInstance().update(delta);
			EntityManager.getInstance().update(delta);
			JNILibrary.step(delta);
		}
		// Actions run even while paused, so menu button presses still animate and reach their
		// callbacks.
		ActionRunner.instance.update(delta);

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		GraphicsManager.getInstance().getRenderer().apply();
		GraphicsManager.getInstance().render(gl, delta);
		Sprite.flush(false);

		// The remaining time in whole milliseconds, e.g. an interval of 1/30 s is 33 ms, so a
		// frame that took 20 ms sleeps 13 ms.
		long rest = (long) (frameInterval * 1000) - (System.nanoTime() - now) / 1000000;
		if (rest > 0)
		{
			try
			{
				Thread.sleep(rest);
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt flag so the caller can still see it.
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The values are copied into finals first because the MotionEvent may be reused once this
		// method returns.
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int action = event.getActionMasked();
		queueEvent(new Runnable() {
			public void run() {
				TouchManager.getInstance().recordTouch(x, y, action);
			}
		});
		return true;
	}

	/**
	 * BACK and MENU go to the game, which opens its pause menu or the exit dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU)
			return super.onKeyDown(keyCode, event);
		queueEvent(new Runnable() {
			public void run() {
				TouchManager.getInstance().recordKey(keyCode);
			}
		});
		// Consumed, so the system does not act on BACK itself.
		return true;
	}
}
