/*
 * Drives the RoundController singleton directly, with a listener that counts LevelFailed events.
 * Events the controller posts reach the listener only when EventDispatcher.update() runs, so the
 * tests flush before reading the count. setUp repeats GameController's restart sequence,
 * startRound and then resetTurn. tearDown removes the listener and disposes the round, so the next
 * test's startRound begins from a disposed singleton.
 */
package com.brarotra.bomb.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarotra.bomb.GameEnv;
import com.brarotra.framework.event.Event;
import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.EventListener;
import com.brarotra.framework.event.EventType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lives, shots, hits, drops and score of a round, as GameController and BombController drive them. */
@RunWith(RobolectricTestRunner.class)
public class RoundControllerTest {
	private RoundController round;
	/**
	 * Number of LevelFailed deliveries; JUnit creates a new instance per test, so it starts at 0
	 * each time.
	 */
	private int failed;
	private final EventListener onFailed = new EventListener() {
		public void onEvent(Event e) {
			failed++;
		}
	};

	@Before
	public void setUp() {
		GameEnv.setUp();
		round = RoundController.INSTANCE;
		EventDispatcher.getInstance().addListener(EventType.LevelFailed, onFailed);
		// As GameController does on Restart: a new round, then its first level's turn.
		round.startRound();
		round.resetTurn();
		// Delivers anything queued during setup, so a test sees only the events its own calls
		// post.
		EventDispatcher.getInstance().update();
	}

	@After
	public void tearDown() {
		EventDispatcher.getInstance().removeListener(EventType.LevelFailed, onFailed);
		round.dispose();
		// Flushes events queued by dispose while the listener is already gone, so they cannot
		// reach the next test.
		EventDispatcher.getInstance().update();
	}

	@Test
	public void onlyTheFifthLostLifeFailsAndPostsLevelFailedOnce() {
		// A round starts with five lives, so the first four losses each return false.
		for (int i = 0; i < 4; i++)
			assertFalse(round.checkFailed());
		EventDispatcher.getInstance().update();
		assertEquals(0, failed);
		assertTrue(round.checkFailed());
		// The fifth loss returns true, but the event stays queued until the next update().
		assertEquals(0, failed);
		EventDispatcher.getInstance().update();
		assertEquals(1, failed);
	}

	@Test
	public void aNewTurnGivesOneLifeBackAndOneBomb() {
		int bombs = round.getBombsLeft();
		round.checkFailed();
		round.checkFailed();
		// After two losses 3 lives remain, and the new turn returns one, giving 4: three checks
		// pass and the fourth fails.
		round.resetTurn();
		assertEquals(bombs + 1, round.getBombsLeft());
		for (int i = 0; i < 3; i++)
			assertFalse(round.checkFailed());
		assertTrue(round.checkFailed());
	}

	@Test
	public void everyShotCountsAndFromTheFourthInARowEachIsAHit() {
		boolean[] hits = new boolean[5];
		for (int i = 0; i < 5; i++)
			hits[i] = round.registerShot();
		// The streak starts at 0, so shots 1 to 3 miss and shots 4 and 5 hit, giving 5 shots and 2
		// hits.
		assertEquals("[false, false, false, true, true]", java.util.Arrays.toString(hits));
		assertEquals(5, round.getShots());
		assertEquals(2, round.getHits());
		// resetCharge breaks the streak, so the next shot misses and the hit count stays at 2.
		round.resetCharge();
		assertFalse(round.registerShot());
		assertEquals(2, round.getHits());
	}

	@Test
	public void scoreAddsFivePerShotFiftyPerHitAndTenPerDrop() {
		round.setScore(100);
		for (int i = 0; i < 4; i++)
			round.registerShot();
		for (int i = 0; i < 3; i++)
			round.tryDrop();
		assertEquals(3, round.getDrops());
		// 100 set, plus 4 shots × 5 = 20, plus 1 hit (the fourth shot) × 50, plus 3 drops × 10 =
		// 200.
		assertEquals(100 + 20 + 50 + 30, round.computeScore());
	}

	@Test
	public void aTurnFoldsItsScoreIntoTheNext() {
		round.setScore(100);
		// resetTurn keeps the 100 as carried score. getScore then adds the new turn's set value:
		// 100 + 30 = 130.
		round.resetTurn();
		assertEquals(100, round.getScore());
		round.setScore(30);
		assertEquals(130, round.getScore());
	}

	@Test
	public void theDropperIsFullAtTheTwentiethDrop() {
		for (int i = 0; i < 19; i++)
			assertFalse(round.tryDrop());
		assertTrue(round.tryDrop());
		round.resetDropper();
		assertFalse(round.tryDrop());
	}

	@Test
	public void aNewRoundClearsEveryCounterAndRefillsTheLives() {
		round.setScore(70);
		round.registerShot();
		round.tryDrop();
		round.checkFailed();
		round.checkFailed();
		// startRound clears the score, shot and drop counters and the two lost lives; four passing
		// checks show the lives are back at five.
		round.startRound();
		assertEquals(0, round.computeScore());
		assertTrue(round.isPlaying());
		for (int i = 0; i < 4; i++)
			assertFalse(round.checkFailed());
	}

	@Test
	public void theGatePhaseIsNotPlayingUntilResumed() {
		round.startTransition();
		assertFalse(round.isPlaying());
		round.resumePlaying();
		assertTrue(round.isPlaying());
	}
}
