/*
 * Opens the pause menu three ways in turn: the HUD back button, the Menu key and the Back key.
 * Each time a different button is checked: Resume returns to the same game with the score frozen,
 * Restart gives full lives and More leads to the main menu.
 */
package com.brarotra.bomb.play;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.brarotra.bomb.game.RoundController;

import org.junit.Test;

public class PauseMenuTest extends GameTest {
	@Test
	public void backButtonAndKeysOpenThePauseMenuWhoseButtonsWork() throws Exception {
		start(false, 1, "");
		tap(PLAY);
		tap(HUD_BACK);
		assertEquals("pause menu", game.screen());
		// Read while paused; 30 frames later the score must be exactly the same.
		float frozen = RoundController.INSTANCE.getScore();
		game.waitFrames(30);
		assertEquals("the round stands still", frozen, RoundController.INSTANCE.getScore(), 0);
		tap(RESUME);
		assertEquals("game", game.screen());

		game.key(KeyEvent.KEYCODE_MENU);
		assertEquals("pause menu", game.screen());
		tap(RESTART);
		assertEquals("game", game.screen());
		assertEquals(5, game.lives());

		game.key(KeyEvent.KEYCODE_BACK);
		tap(MORE);
		assertEquals("menu", game.screen());
	}
}
