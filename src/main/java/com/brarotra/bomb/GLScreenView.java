/*
 * Sets up and runs the game view. The static block loads the native library "bomb" and calls
 * JNILibrary.appStart before any view is built. initGame then prepares shared singletons: the
 * physics world (only once), levels, feedback, the result overlay, portrait mode, one shared
 * sprite and ads. updateGame advances physics every frame with a smoothed delta, and isPaused
 * defers to the ad controller. The remaining overrides supply resource classes, the game name and
 * animation data to the base class.
 */
package com.brarotra.bomb;

import android.content.Context;
import android.util.AttributeSet;

import com.bomber.ninja.R;
import com.talravo.HelperWrapper;
import com.brarotra.bomb.ads.AdController;
import com.brarotra.bomb.item.LevelManager;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.bomb.overlay.ResultOverlay;
import com.brarotra.framework.GLScreenViewBase;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.digits.NumberRenderer;
import com.brarotra.framework.physics.PhysicsWorld;
import com.brarotra.ndk.JNILibrary;

public class GLScreenView extends GLScreenViewBase {
	
	static {
		System.loadLibrary("bomb");
		JNILibrary.appStart();
	}
	
	public static NumberRenderer bombSprite;

	public GLScreenView(Context context) {
		super(context);
		setFrameInterval(0.025f);
	}

	public GLScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setFrameInterval(0.025f);
	}

	public GLScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFrameInterval(0.025f);
	}
	
	@Override
	protected final void initGame() {
		// The guard means later calls to initGame keep the world, the pixel ratio and the native
		// helper set up by the first call.
		if (!PhysicsWorld.instance.isInitialized()) {
			PhysicsWorld.instance.initialize(0.0f, 0.0f, 0.0f, 0.0f, 30.0f);
			// The ratio is 10 divided by the screen width, so 10 physics units span the screen;
			// 720 px wide gives about 0.0139 per pixel.
			PhysicsWorld.setPixelRatio(10.0f / GraphicsManager.getScreenWidth());
			// Hands the native address of the world's listener to the native helper, so native
			// code can reach it.
			com.talravo.JNILibrary.setMyHelper(HelperWrapper.getCPtr(PhysicsWorld.instance.getWorldListener()));
		}
		
		LevelManager.getInstance().loadLevels();
		Feedback.instance.init(this.getContext());
		// Once only; its views are then built on the UI thread.
		ResultOverlay.INSTANCE.init(this.getContext());
		
		GraphicsManager.getInstance().setPortraitMode(true);
		
		// The sprite is static and is built only once, so every view shares the same renderer.
		if (bombSprite == null) {
			bombSprite = new NumberRenderer(R.drawable.bomb_sprite, 32, -48);
			bombSprite.setColor(0, 0, 0, 1);
		}
		
		AdController.instance.init();
	}
	
	private float smoothedDelta = 0.02f;
	@Override
	protected final void updateGame(float delta) {
		// Keeps 80% of the old value and adds 20% of the new delta. With old 0.02 and delta 0.07
		// this gives (0.08 + 0.07) * 0.2 = 0.03, so one slow frame does not cause a large physics
		// jump.
		smoothedDelta = (smoothedDelta * 4 + delta) * 0.2f;
		PhysicsWorld.instance.step(smoothedDelta, 5, 10);
	}
	
	@Override
	protected final boolean isPaused() {
		return AdController.instance.isPaused();
	}
	
	@Override
	protected final Class getDrawableResourceClass() {
		return R.drawable.class;
	}
	
	@Override
	protected final Class getArrayResourceClass() {
		return R.array.class;
	}
	
	@Override
	protected final String getGameName() {
		return "ninja";
	}
	
	@Override
	protected final void setupAnimations() {
		// Each array resource id is followed by a number, and a single 0 ends the list.
		JNILibrary.setAnimationData(new int[] {
					R.array.bomb_xml, 9,
					R.array.progress_xml, 2,
					R.array.present_boom_xml, 2,
					0,
			});
	}
}
