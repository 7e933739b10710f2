/*
 * Pauses a round, moves the ninja beyond the level's end and resumes, which brings up the gate.
 * While the gate shows, the next level's turn is built, and a tap in the lower left returns to
 * play.
 */
package com.brarotra.bomb.play;

import static org.junit.Assert.assertEquals;

import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.game.RoundController;
import com.brarotra.launcher.GameHarness;

import org.junit.Test;

public class LevelCompleteTest extends GameTest {
	@Test
	public void theGateShowsTheBombsLeftAndOpensOntoTheNextLevel() throws Exception {
		start(false, 1, "");
		tap(PLAY);
		int bombs = RoundController.INSTANCE.getBombsLeft();
		tap(HUD_BACK); // the round stands still under the pause menu while the ninja is put past the level's end
		Ragdoll ninja = BombController.instance.getRagdoll();
		// moveBy is relative, so subtracting the current y places the ninja at getFloorY() minus
		// GameHarness.HEIGHT.
		ninja.moveBy(0, BombController.instance.getFloorY() - GameHarness.HEIGHT - ninja.getY());
		game.tap(RESUME[0], RESUME[1]);
		assertEquals("gate", game.screen());
		game.waitFrames(60);
		// One extra bomb, as a new turn adds, shows that the next level started while the gate was
		// showing.
		assertEquals("the next level is built behind the gate", bombs + 1, RoundController.INSTANCE.getBombsLeft());
		tap(LOWER_LEFT);
		assertEquals("game", game.screen());
	}
}
