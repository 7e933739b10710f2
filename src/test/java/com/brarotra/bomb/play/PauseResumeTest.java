/*
 * Pauses the harness in the middle of a round and checks that the GL context is released and no
 * frames render for 200 ms. On resume it expects a second context, new frames, and the same screen
 * and lives.
 */
package com.brarotra.bomb.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseResumeTest extends GameTest {
	@Test
	public void leavingAndComingBackKeepsTheGameAndItsRenderThread() throws Exception {
		start(false, 1, "");
		tap(PLAY);
		game.pause();
		assertNull("the GL is let go", game.gl.current);
		int frames = game.gl.frames;
		Thread.sleep(200);
		assertEquals(frames, game.gl.frames);
		game.resume();
		assertEquals(2, game.gl.contexts);
		assertTrue(game.gl.frames > frames);
		assertEquals("game", game.screen());
		assertEquals(5, game.lives());
	}
}
