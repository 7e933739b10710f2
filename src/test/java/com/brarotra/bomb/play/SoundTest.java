/*
 * Checks that the menu's sound toggle silences a started game for its first 40 frames and that the
 * pause menu's toggle brings sound back, so a tap in play records sounds.
 */
package com.brarotra.bomb.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.brarotra.bomb.overlay.Feedback;

import org.junit.Test;

public class SoundTest extends GameTest {
	@Test
	public void soundSwitchesOffInTheMenuAndOnInThePauseMenu() throws Exception {
		start(false, 1, "");
		assertTrue(Feedback.instance.isSoundOn());
		tap(MENU_SOUND);
		assertFalse(Feedback.instance.isSoundOn());
		tap(PLAY);
		game.waitFrames(40);
		assertEquals("game", game.screen());
		// With sound off, nothing is recorded even after 40 frames of play.
		assertEquals("[]", game.soundsPlayed().toString());

		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals("pause menu", game.screen());
		tap(PAUSE_SOUND);
		assertTrue(Feedback.instance.isSoundOn());
		tap(RESUME);
		assertEquals("game", game.screen());
		tap(LOWER_LEFT);
		game.waitFrames(40);
		assertFalse(game.soundsPlayed().isEmpty());
	}
}
