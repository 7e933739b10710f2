/*
 * Puts the process-wide singletons that game code reads into a ready state, in a fixed sequence:
 * the native library, the Robolectric activity for ScreenHelper, the GL object and screen size,
 * the image and atlas tables from R, and the physics world.
 */
package com.brarotra.bomb;

import android.app.Activity;

import com.bomber.ninja.R;
import com.brarotra.framework.atlas.AtlasCache;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.image.ImageCache;
import com.brarotra.framework.node.ScreenHelper;
import com.brarotra.framework.physics.PhysicsWorld;
import com.brarotra.launcher.StubGL;

import org.robolectric.Robolectric;

/**
 * What the game view sets up before initGame, without its render thread: the native stand-in, the
 * activity for resources, a 512x800 screen (GL stand-in), image and atlas tables, the physics world.
 * Call from a Robolectric test's @Before.
 */
public final class GameEnv {
	public static final int WIDTH = 512, HEIGHT = 800;

	public static void setUp() {
		System.loadLibrary("bomb");
		ScreenHelper.init(Robolectric.buildActivity(Activity.class).setup().get());
		// The width check lets repeated calls from each test's @Before skip initGL and resize once
		// the screen is already 512 wide. Every other step still runs on each call.
		if (GraphicsManager.getScreenWidth() != WIDTH) {
			GraphicsManager.getInstance().initGL(new StubGL().gl);
			GraphicsManager.getInstance().resize(WIDTH, HEIGHT);
		}
		ImageCache.getInstance().init(R.drawable.class, 0);
		AtlasCache.getInstance().load(R.array.class);
		PhysicsWorld.instance.initialize(0, 0, 0, 0, 30);
	}
}
