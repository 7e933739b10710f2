/*
 * Base class for the full-game tests. start() launches a GameHarness whose server answers with the
 * given ad flag, version and download URL. tap() presses one layout point and lets 15 frames pass.
 * playUntil() advances until the named screen shows. The harness is stopped after each test.
 */
package com.brarotra.bomb.play;

import static org.junit.Assert.assertEquals;

import com.brarotra.launcher.GameHarness;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the game from the start as the launcher does; the taps are at the 480x800 layout's places. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	static final int[] PLAY = { 240, 204 }, TUTORIAL = { 240, 268 }, MENU_SOUND = { 8, 8 }, HUD_BACK = { 457, 23 },
			RESUME = { 240, 240 }, RESTART = { 240, 321 }, PAUSE_SOUND = { 240, 401 }, MORE = { 240, 482 },
			RESULT_RESTART = { 240, 680 }, RESULT_MENU = { 240, 748 }, LOWER_LEFT = { 100, 700 }, LOWER_RIGHT = { 380, 700 };

	protected GameHarness game;

	protected GameHarness start(boolean showAdvertise, int version, String downloadUrl) throws Exception {
		return game = new GameHarness(showAdvertise, version, downloadUrl).start();
	}

	protected void tap(int[] at) throws InterruptedException {
		game.tap(at[0], at[1]);
		game.waitFrames(15);
	}

	/** Plays on until the screen shows, for at most the given frames. */
	protected void playUntil(String screen, int frames) throws InterruptedException {
		// Steps 20 frames at a time, so it can overshoot the limit by up to 19 frames; the
		// assertion then names the screen actually reached.
		for (int i = 0; i < frames && !game.screen().equals(screen); i += 20)
			game.waitFrames(20);
		assertEquals(screen, game.screen());
	}

	@After
	public void stop() {
		if (game != null)
			game.stop();
	}
}
