package com.brarotra.bomb.jobs;

import static org.junit.Assert.assertEquals;

import com.brarotra.bomb.game.RoundController;
import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.EventType;

import org.junit.Test;

public class LevelCompleteTest extends GameTest {
	@Test
	public void theGateShowsTheBombsLeftAndOpensOntoTheNextLevel() throws Exception {
		start(false, 1, "");
		tap(PLAY);
		int bombs = RoundController.INSTANCE.getBombsLeft();
		// as BombController does when the ninja has dropped past the level's floor
		EventDispatcher.getInstance().post(EventType.LevelFinished);
		game.waitFrames(5);
		assertEquals("gate", game.screen());
		game.waitFrames(60);
		assertEquals("the next level is built behind the gate", bombs + 1, RoundController.INSTANCE.getBombsLeft());
		tap(LOWER_LEFT);
		assertEquals("game", game.screen());
	}
}
