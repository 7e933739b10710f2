// Stand-in for the Android host: does the host's part of running the game under Robolectric (activity
// lifecycle, surface, GL, input, dialogs, started activities, clock) and reads what the screen shows.
package com.brarotra.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bomber.ninja.R;
import com.brarotra.bomb.GLScreenView;
import com.brarotra.bomb.MainActivity;
import com.brarotra.bomb.activities.TutorialActivity;
import com.brarotra.bomb.actor.Item;
import com.brarotra.bomb.ads.AdController;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.control2.GameController;
import com.brarotra.bomb.control2.GameScreen;
import com.brarotra.bomb.effects.ItemPool;
import com.brarotra.bomb.game.RoundController;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.framework.ui.screen.ScreenManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public final class GameHarness {
	public static final int WIDTH = 480, HEIGHT = 800;
	private static final String[] CUES = { "hit", "lightning", "trigger", "grab", "start", "burst", "auto_launch",
			"release", "launch", "explode", "boost" };

	public final VersionServer versionServer;
	public final AdServer adServer;
	public final StubGlFactory gl = new StubGlFactory();
	public ActivityController<MainActivity> main;
	public ActivityController<TutorialActivity> tutorial;
	public GLScreenView view;
	public String lastIntent = "";

	public GameHarness(boolean showAdvertise, int version, String downloadUrl) throws Exception {
		versionServer = new VersionServer(showAdvertise, version, downloadUrl).start();
		adServer = new AdServer().start();
		System.setProperty("ninja.version.server", versionServer.address());
		System.setProperty("ninja.ad.rootUrl", adServer.rootUrl());
	}

	/** Starts MainActivity as Android would, hands in the GL and creates a portrait surface. */
	public GameHarness start() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).create().start();
		view = main.get().findViewById(R.id.surfaceview_game);
		view.setGlFactory(gl);
		// The version answer arrives before the first frame, as it would on a quick network.
		for (int i = 0; i < 200 && versionServer.lastQuery() == null; i++)
			Thread.sleep(10);
		settle(300);
		main.resume().visible();
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		waitFrames(10);
		return this;
	}

	public void stop() {
		if (tutorial != null)
			tutorial.pause().stop().destroy();
		main.pause().stop().destroy();
		versionServer.stop();
		adServer.stop();
	}

	/** Runs the main looper for about ms milliseconds of real time, so AsyncTask results and posts happen. */
	public void settle(int ms) throws InterruptedException {
		for (int i = 0; i < ms / 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the render thread show n more frames, moving the clock on 25 ms a frame and idling the main looper. */
	public void waitFrames(int n) throws InterruptedException {
		int seen = gl.frames, target = seen + n;
		long deadline = System.currentTimeMillis() + 2000 + 200L * n;
		while (gl.frames < target && System.currentTimeMillis() < deadline) {
			int now = gl.frames;
			if (now > seen) {
				// The looper clock moves 25 ms for each rendered frame, however much real time has
				// passed, unlike Android, where uptime follows the wall clock.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25L * (now - seen)));
				seen = now;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(2);
		}
		settle(20);
		checkStartedActivities();
	}

	/** A tap, through the top activity's window (the tutorial, else the game's, where views over the game take
	 * taps in their area); an open dialog keeps it from the game. */
	public void tap(int x, int y) throws InterruptedException {
		if (!dialogTitle().isEmpty())
			return;
		long t = SystemClock.uptimeMillis();
		Activity target = tutorial != null ? tutorial.get() : main.get();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		target.dispatchTouchEvent(down);
		target.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		// long enough for a button's press animation to end and its callback to run
		waitFrames(8);
	}

	/** A key, to the top window: an open dialog is cancelled by BACK. */
	public void key(int keyCode) throws InterruptedException {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			// A dialog gets cancelled here even if it was made not cancelable, unlike Android,
			// where BACK goes to Dialog.onBackPressed and cancels only a cancelable dialog; other
			// keys are dropped here instead of reaching the dialog.
			if (keyCode == KeyEvent.KEYCODE_BACK)
				dialog.cancel();
			settle(20);
			return;
		}
		Activity activity = tutorial != null ? tutorial.get() : main.get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		if (tutorial != null && tutorial.get().isFinishing()) {
			// Back from the tutorial: it goes, and the game comes back to the front.
			tutorial.pause().stop().destroy();
			tutorial = null;
			// Only onResume runs for the game here, while Android brings a stopped activity back
			// through onRestart and onStart first, and stops and destroys the finishing tutorial
			// only after the game has resumed.
			main.resume();
		}
		waitFrames(3);
	}

	/** Clicks a button of the open dialog: DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
	public boolean clickDialog(int which) throws InterruptedException {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing())
			return false;
		dialog.getButton(which).performClick();
		settle(50);
		checkStartedActivities();
		return true;
	}

	public void pause() throws InterruptedException {
		main.pause().stop();
		settle(20);
	}

	public void resume() throws InterruptedException {
		main.restart().start().resume();
		waitFrames(5);
	}

	/** Carries out an intent for one of the app's own activities; others are only noted. */
	private void checkStartedActivities() {
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		if (intent == null)
			return;
		if (intent.getComponent() != null && intent.getComponent().getClassName().equals(TutorialActivity.class.getName())) {
			lastIntent = "TutorialActivity";
			// The game is paused and stopped before the tutorial exists, whereas Android pauses
			// the game, creates, starts and resumes the new activity, and stops the game only
			// after that.
			main.pause().stop();
			tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup();
		} else {
			// No activity starts for such an intent and the game keeps running, whereas Android
			// would launch the matching app and pause the game.
			lastIntent = intent.getAction() + " " + intent.getDataString();
		}
	}

	public String screen() {
		if (tutorial != null)
			return "tutorial";
		Object current = ScreenManager.getCurrent();
		if (current instanceof GameScreen)
			return "menu";
		if (current instanceof GameController) {
			if (AdController.instance.isPaused())
				return "pause menu";
			Object phase = field(RoundController.INSTANCE, "phase");
			if (phase == null || phase.toString().equals("Playing"))
				return "game";
			return phase.toString().equals("Transition") ? "gate" : "result panel";
		}
		return "none";
	}

	public int lives() {
		return (Integer) field(field(RoundController.INSTANCE, "lifeGauge"), "count");
	}

	/** The images of the ads on screen (each ad is an ImageView beside the game view). */
	public int adsShown() {
		return countImages((ViewGroup) view.getParent());
	}

	private static int countImages(ViewGroup group) {
		int n = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ImageView)
				n++;
			else if (child instanceof ViewGroup)
				n += countImages((ViewGroup) child);
		}
		return n;
	}

	/** The cues played since the last call. */
	public List<String> soundsPlayed() {
		List<String> played = new ArrayList<>();
		Object pool = field(Feedback.instance, "pool");
		if (pool == null)
			return played;
		ShadowSoundPool shadow = shadowOf((android.media.SoundPool) pool);
		for (String cue : CUES) {
			try {
				if (shadow.wasResourcePlayed(R.raw.class.getField(cue).getInt(null)))
					played.add(cue);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		shadow.clearPlayed();
		return played;
	}

	public String dialogTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getTitle()) : "";
	}

	/** One line of what the screen shows. */
	public String describe() {
		StringBuilder line = new StringBuilder("screen=").append(screen());
		if (ScreenManager.getCurrent() instanceof GameController && tutorial == null) {
			RoundController round = RoundController.INSTANCE;
			line.append(" score=").append(round.getScore()).append(" lives=").append(lives())
					.append(" bombs=").append(round.getBombsLeft());
			// how far the camera has climbed toward the level's end, where the gate closes
			float floor = BombController.instance.getFloorY();
			if (floor < 0)
				line.append(" climbed=").append(Math.round(100 * BombController.camera.getCenterY() / floor)).append('%');
			if (screen().equals("game"))
				line.append(onScreen());
			if (screen().equals("result panel"))
				line.append(" result[score=").append(round.getScore()).append(" shots=").append(round.getShots())
						.append(" hits=").append(round.getHits()).append(" drops=").append(round.getDrops())
						.append(" total=").append(round.computeScore()).append(']');
		}
		String title = dialogTitle();
		if (!title.isEmpty())
			line.append(" dialog=\"").append(title).append('"');
		if (!lastIntent.isEmpty())
			line.append(" intent=").append(lastIntent);
		lastIntent = "";
		line.append(" sound=").append(Feedback.instance.isSoundOn() ? "on" : "off");
		line.append(" ads=").append(adsShown());
		List<String> sounds = soundsPlayed();
		if (!sounds.isEmpty())
			line.append(" sounds=").append(sounds);
		line.append(" frames=").append(gl.frames);
		if (gl.current != null)
			line.append(" draws=").append(gl.current.drawCalls);
		return line.toString();
	}

	/** Where the ninja (its head) and the items are on the screen, in pixels, since the stand-in GL shows nothing. */
	private String onScreen() {
		Ragdoll ninja = BombController.instance.getRagdoll();
		if (ninja == null)
			return "";
		float top = BombController.camera.getBottom(); // the world y at screen row 0
		StringBuilder line = new StringBuilder(" ninja=").append(Math.round(ninja.getHeadX())).append(',')
				.append(Math.round(ninja.getY() - top));
		Object held = field(BombController.instance, "currentBomb");
		if (held != null)
			line.append(" holding=").append(held.getClass().getSimpleName());
		line.append(" items=[");
		for (Object item : items()) {
			float y = ((Item) item).getY() - top;
			if (y >= 0 && y <= HEIGHT)
				line.append(item.getClass().getSimpleName()).append(' ').append(Math.round(((Item) item).getX())).append(',')
						.append(Math.round(y)).append(' ');
		}
		if (line.charAt(line.length() - 1) == ' ')
			line.setLength(line.length() - 1);
		return line.append(']').toString();
	}

	/** The items in play, copied while the render thread may change the list. */
	private static Object[] items() {
		while (true) {
			try {
				return new ArrayList<Object>(ItemPool.instance.getActive()).toArray();
			} catch (RuntimeException changed) {
				// copied again
			}
		}
	}

	private static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
