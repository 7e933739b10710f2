/*
 * Lets a round run without input until each life is lost to an explosion, one at a time. It then
 * checks the result panel's final score and that Restart opens a game with five lives again.
 */
package com.brarotra.bomb.play;

import static org.junit.Assert.assertEquals;

import com.brarotra.bomb.game.RoundController;

import org.junit.Test;

public class GameOverTest extends GameTest {
	@Test
	public void eachExplosionCostsALifeAndTheLastShowsTheResultPanel() throws Exception {
		start(false, 1, "");
		tap(PLAY);
		int lives = game.lives();
		while (lives > 0) {
			playUntilLivesBelow(lives);
			assertEquals(lives - 1, game.lives());
			lives--;
		}
		playUntil("result panel", 100);
		RoundController round = RoundController.INSTANCE;
		// The final score adds 5 per shot, 50 per hit and 10 per drop to the carried score, the
		// same formula RoundControllerTest checks.
		assertEquals(round.getScore() + round.getShots() * 5 + round.getHits() * 50 + round.getDrops() * 10, round.computeScore());
		game.waitFrames(40); // the panel and its buttons slide in
		tap(RESULT_RESTART);
		assertEquals("game", game.screen());
		assertEquals(5, game.lives());
	}

	private void playUntilLivesBelow(int lives) throws InterruptedException {
		// Capped at 2000 frames per life, so a game that stalls fails on the next assertion
		// instead of hanging.
		for (int i = 0; i < 2000 && game.lives() >= lives; i++)
			game.waitFrames(1);
	}
}
