/*
 * Replaces real spawners with Spy spawners, one untimed and two timed per tier, and records every
 * LevelBuilder pick as a Pick. Each Pick holds the spy, LevelBuilder's private count at that
 * moment, the rows reported so far and the difficulty passed in. Because LevelBuilder.instance
 * keeps its registrations, the spies and a Ragdoll built from unit-sized parts are set up only on
 * the first setUp, guarded by the static ragdoll. picks and Spy.rows are reset before every test.
 * The private blocks and count fields are read through field().
 */
package com.brarotra.bomb.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarotra.bomb.GameEnv;
import com.brarotra.bomb.character.PartSpec;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.bomb.character.RagdollBuilder;
import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.item.ItemParams;
import com.brarotra.bomb.item.LevelManager;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.graphics.GraphicsManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * LevelBuilder over spawners that record each pick: one untimed and two timed spawners a tier,
 * each pick adding one Solid block (x = its pick number) three rows above the last segment.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelBuilderTest {
	/**
	 * Static so that Spy.update, which LevelBuilder calls, can append to it.
	 */
	private static final List<Pick> picks = new ArrayList<Pick>();
	private static Ragdoll ragdoll;

	static final class Pick {
		final Spy spy;
		final int count, rows;
		final float difficulty;

		Pick(Spy spy, int count, int rows, float difficulty) {
			this.spy = spy;
			this.count = count;
			this.rows = rows;
			this.difficulty = difficulty;
		}
	}

	static final class Spy implements Spawner {
		/**
		 * Shared by all spies: the running total of rows handed out by nextCount, copied into each
		 * Pick.
		 */
		static int rows;
		final int tier;
		final boolean timed;

		Spy(int tier, boolean timed) {
			this.tier = tier;
			this.timed = timed;
		}

		public void update(float difficulty) {
			// The count is read before addBlock, so it is LevelBuilder's count as it stood when
			// this spawner was chosen.
			picks.add(new Pick(this, (Integer) field("count"), rows, difficulty));
			Block b = new Block();
			b.kind = BlockKind.Solid;
			// x holds the 1-based pick number, so eachSegmentSitsItsRowCountAboveTheLast can find
			// the Pick behind a Solid block at picks.get(x - 1).
			b.x = picks.size();
			b.size = b.span = b.sortKey = 1;
			LevelBuilder.instance.addBlock(b);
		}

		public boolean isTimed() {
			return timed;
		}

		public int nextCount() {
			// Every segment claims 3 rows, so rows grows by 3 per call.
			rows += 3;
			return 3;
		}

		public int getTier() {
			return tier;
		}
	}

	static Object field(String name) {
		try {
			Field f = LevelBuilder.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(LevelBuilder.instance);
		} catch (ReflectiveOperationException e) {
			// Turns a missing or inaccessible field into a test failure instead of a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	@Before
	public void setUp() {
		GameEnv.setUp();
		if (ragdoll == null) {
			for (int tier = 0; tier < 6; tier++) {
				LevelBuilder.instance.register(new Spy(tier, false));
				LevelBuilder.instance.register(new Spy(tier, true));
				LevelBuilder.instance.register(new Spy(tier, true));
			}
			String[] names = { "Head", "Body", "ArmIn0", "ArmIn1", "LegIn0", "LegIn1", "ArmOut0", "ArmOut1", "LegOut0",
					"LegOut1", "Blade" };
			PartSpec[] s = new PartSpec[names.length];
			for (int i = 0; i < s.length; i++)
				s[i] = new PartSpec(names[i], 1f, 1f);
			ragdoll = new Ragdoll(new RagdollBuilder(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], s[10]),
					BombController.unitSize);
			BombController.instance.setRagdoll(ragdoll);
		}
		picks.clear();
		Spy.rows = 0;
	}

	/** Each pick's tier and difficulty follow the row: the cap climbs from min to max over 70% of the blocks. */
	private static void assertTiersFollow(int height, int min, int max) {
		assertTrue(picks.size() > height / 2);
		for (Pick p : picks) {
			// cap rises linearly from min to max over 70% of the height. For height 64 from 0 to 3
			// at count 22: 22 / 44.8 × 3 ≈ 1.473, so lo = 0 and hi = 1, and the difficulty is
			// 1.473.
			float cap = min + (float) p.count / (height * 0.7f) * (max - min);
			// Both bounds are clamped to 5, the highest tier that has spies; the difficulty is
			// clamped to 5 the same way.
			int lo = Math.min((int) ((min + cap) * 0.5f), 5), hi = Math.min((int) cap, 5);
			assertTrue("tier " + p.spy.tier + " at " + p.count, p.spy.tier >= lo && p.spy.tier <= hi);
			assertEquals(Math.min(cap, 5f), p.difficulty, 1e-4f);
		}
	}

	@Test
	public void firstRowRampsTiersFromZeroToThree() {
		LevelManager.getInstance().applyLevel(0);
		assertTiersFollow(64, 0, 3);
	}

	@Test
	public void levelsPastTheTableUseTheLastRowAndTiersStopAtFive() {
		LevelManager.getInstance().applyLevel(20);
		// Level 20 uses the table's last row: a height of 400, running from 2 to 11, plus one
		// trailing Target block, for 401 blocks.
		assertEquals(401, ((Block[]) field("blocks")).length);
		assertTiersFollow(400, 2, 11);
	}

	@Test
	public void picksAvoidTheLastTwoSpawnersAndThreeOfOneTimingKindInARow() {
		// With the cap fixed at 2, only tier 2's three spies qualify. Barring the last two picks
		// forces a strict rotation of untimed, timed, timed, so no timing kind repeats three
		// times.
		LevelBuilder.instance.build(200, 2, 2);
		for (int i = 2; i < picks.size(); i++) {
			Spy a = picks.get(i - 2).spy, b = picks.get(i - 1).spy, c = picks.get(i).spy;
			assertTrue(c != b && c != a);
			assertTrue(!(a.timed == b.timed && b.timed == c.timed));
		}
	}

	@Test
	public void blocksFillTheRowSortedHighestKeyFirstWithTheTargetLast() {
		LevelManager.getInstance().applyLevel(1);
		Block[] blocks = (Block[]) field("blocks");
		// Level 1's 128 blocks plus the Target make 129. The Target sorts last, and count matches
		// the array length.
		assertEquals(129, blocks.length);
		for (int i = 1; i < blocks.length; i++)
			assertTrue(blocks[i - 1].sortKey >= blocks[i].sortKey);
		assertEquals(BlockKind.Target, blocks[128].kind);
		assertEquals(129, field("count"));
	}

	@Test
	public void eachSegmentSitsItsRowCountAboveTheLast() {
		LevelBuilder.instance.build(64, 0, 1);
		int checked = 0;
		for (Block b : (Block[]) field("blocks"))
			if (b.kind == BlockKind.Solid) {
				Pick p = picks.get((int) b.x - 1);
				// Each Solid block sits at minus the rows handed out up to its pick, in pixels;
				// for example, the first pick after one nextCount is at -3 × itemSize.
				assertEquals(-p.rows * ItemParams.itemSize, b.y, 1e-2f);
				checked++;
			}
		assertTrue(checked > 30);
	}

	@Test
	public void theNinjaStartsJustAboveTheFirstBlock() {
		LevelManager.getInstance().applyLevel(0);
		Block first = ((Block[]) field("blocks"))[0];
		Vector2 root = ragdoll.getRig().skeleton.getRootPosition();
		// The ninja's root is centred on the first block's width and sits toScreenY(0.05f) above
		// its top.
		assertEquals(first.x + first.size * 0.5f, root.x, 1e-2f);
		assertEquals(first.y - GraphicsManager.toScreenY(0.05f), root.y, 1e-2f);
	}

	@Test
	public void sequenceSortsItsEntriesAndMirrorsThemAsAWholeKeepingWidths() {
		LevelBuilder.instance.build(64, 0, 0);
		Block a = new Block(), b = new Block();
		a.kind = b.kind = BlockKind.Slip;
		a.x = 100;
		a.size = 40;
		a.sortKey = 10;
		b.x = 300;
		b.size = 20;
		b.sortKey = 30;
		Block[] entries = { a, b };
		BlockSequence seq = new BlockSequence();
		seq.setEntries(entries);
		// setEntries sorts the array in place by sortKey, highest first, so b (30) comes before a
		// (10).
		assertEquals(b, entries[0]);
		for (int i = 0; i < 8; i++) {
			seq.update(0);
			// Mirroring maps x to WIDTH - x - size for the whole set: a goes to 512 - 100 - 40 =
			// WIDTH - 140, and b to WIDTH - 320. Every update leaves both entries either
			// unmirrored or mirrored together.
			assertTrue(a.x == 100 && b.x == 300 || a.x == GameEnv.WIDTH - 140 && b.x == GameEnv.WIDTH - 320);
		}
		assertEquals("sources keep their local y", 0f, a.y, 0f);
	}
}
