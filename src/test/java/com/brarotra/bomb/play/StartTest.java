package com.brarotra.bomb.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void theMenuIsDrawnFrameAfterFrame() throws Exception {
		start(false, 1, "");
		assertEquals("menu", game.screen());
		// Counting from here leaves out the draws made while the game started.
		int draws = game.gl.current.drawCalls;
		game.waitFrames(10);
		// header, Play, Tutorial, Sound and the background, every frame
		assertTrue(game.gl.current.drawCalls - draws >= 10 * 5);
	}
}
