/*
 * Starts a round and taps lower left and lower right in turn, up to eight taps, until a launch
 * sound is recorded. It then checks that the score rises over the next 120 frames.
 */
package com.brarotra.bomb.play;

import static org.junit.Assert.assertTrue;

import com.brarotra.bomb.game.RoundController;

import org.junit.Test;

public class ControlsTest extends GameTest {
	@Test
	public void tapsLaunchTheNinjaAndTheScoreRisesAsItFalls() throws Exception {
		start(false, 1, "");
		tap(PLAY);
		game.waitFrames(30);
		// Drains the sounds recorded so far, so only sounds caused by the taps are searched.
		game.soundsPlayed();
		// a tap lets go of the item the ninja holds, if any; one in free flight launches it
		String sounds = "";
		for (int i = 0; i < 8 && !sounds.contains("launch"); i++) {
			int[] at = i % 2 == 0 ? LOWER_LEFT : LOWER_RIGHT;
			game.tap(at[0], at[1]);
			sounds += game.soundsPlayed();
		}
		assertTrue(sounds, sounds.contains("launch"));
		int score = RoundController.INSTANCE.getScore();
		game.waitFrames(120);
		assertTrue(RoundController.INSTANCE.getScore() > score);
	}
}
