/*
 * Taps Play, checks that a round begins with five lives and some bombs, and then checks that
 * within 60 frames the camera's centre y moves by more than half a pixel.
 */
package com.brarotra.bomb.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.game.RoundController;

import org.junit.Test;

public class PlayTest extends GameTest {
	@Test
	public void playStartsARoundAndTheCameraFollowsTheNinja() throws Exception {
		start(false, 1, "");
		tap(PLAY);
		assertEquals("game", game.screen());
		assertEquals(5, game.lives());
		assertTrue(RoundController.INSTANCE.getBombsLeft() > 0);
		float cameraY = BombController.camera.getCenterY();
		game.waitFrames(60);
		assertNotEquals(cameraY, BombController.camera.getCenterY(), 0.5f);
	}
}
