package com.brarotra.bomb.jobs;

import static org.junit.Assert.assertTrue;

import com.brarotra.bomb.game.RoundController;

import org.junit.Test;

public class ControlsTest extends GameTest {
	@Test
	public void tapsLaunchTheNinjaAndTheScoreRisesAsItFalls() throws Exception {
		start(false, 1, "");
		tap(PLAY);
		game.waitFrames(30);
		game.soundsPlayed();
		// the first tap lets go of the item the ninja holds, if any; the next ones launch it
		tap(LOWER_LEFT);
		tap(LOWER_RIGHT);
		tap(LOWER_LEFT);
		String sounds = game.soundsPlayed().toString();
		assertTrue(sounds, sounds.contains("launch"));
		int score = RoundController.INSTANCE.getScore();
		game.waitFrames(120);
		assertTrue(RoundController.INSTANCE.getScore() > score);
	}
}
