/*
 * Checks how level data turns into Blocks. LevelManager.loadLevels fills LevelBuilder's private
 * spawnersByTier map, which is read by reflection. Each MapItemParser turns an ItemParams in grid
 * units into a Block in pixels. x is left × itemSize + 12, and y, size and span are plain
 * multiples of itemSize. sortKey is the block's bottom edge (plus the rope for balloons), and
 * round kinds are recentred as squares of their actor's radius.
 */
package com.brarotra.bomb.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bomber.ninja.R;
import com.brarotra.bomb.GameEnv;
import com.brarotra.bomb.actor.BalloonItem;
import com.brarotra.bomb.actor.Dart;
import com.brarotra.bomb.actor.Ghost;
import com.brarotra.bomb.actor.MagnetCoil;
import com.brarotra.bomb.actor.Mine;
import com.brarotra.bomb.actor.PhysicsItem;
import com.brarotra.bomb.actor.ProximityMine;
import com.brarotra.bomb.actor.SoulSpirit;
import com.brarotra.bomb.actor.SwingBlock;
import com.brarotra.bomb.effects.ItemPool;
import com.brarotra.bomb.level.Block;
import com.brarotra.bomb.level.BlockKind;
import com.brarotra.bomb.level.BlockSequence;
import com.brarotra.bomb.level.LevelBuilder;
import com.brarotra.bomb.level.Spawner;
import com.brarotra.framework.node.ScreenHelper;
import com.brarotra.framework.xml.XmlReader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shipped level files and the item handlers, on a 512-wide screen (item cell 16.2 px, border 12 px). */
@RunWith(RobolectricTestRunner.class)
public class LevelLoadTest {
	/**
	 * Tolerance for the float pixel comparisons.
	 */
	private static final float E = 1e-3f;
	private float cell;

	@Before
	public void setUp() {
		GameEnv.setUp();
		// Read after GameEnv.setUp has sized the screen, which the class comment ties to a 16.2 px
		// cell.
		cell = ItemParams.itemSize;
	}

	/**
	 * Returns the raw spawner list for one tier, or null if that tier has no key in the map.
	 */
	private static ArrayList bucket(int tier) throws Exception {
		Field f = LevelBuilder.class.getDeclaredField("spawnersByTier");
		f.setAccessible(true);
		return (ArrayList) ((HashMap) f.get(LevelBuilder.instance)).get(tier);
	}

	@Test
	public void everyTierGetsOneLevelFileAndEnoughSpawnersForBuildToPick() throws Exception {
		LevelManager.getInstance().loadLevels();
		int[] sizes = new int[6];
		for (int tier = 0; tier < 6; tier++) {
			int files = 0, timed = 0;
			for (Object o : bucket(tier)) {
				Spawner s = (Spawner) o;
				assertEquals(tier, s.getTier());
				if (s instanceof BlockSequence)
					files++;
				if (s.isTimed())
					timed++;
			}
			// Each tier must hold exactly one BlockSequence from a level file and at least two
			// timed spawners.
			assertEquals("level files of difficulty " + tier, 1, files);
			assertTrue("timed spawners at tier " + tier, timed >= 2);
			sizes[tier] = bucket(tier).size();
		}
		// Loading a second time must not add spawners again; each tier keeps the size it had after
		// the first load.
		LevelManager.getInstance().loadLevels();
		for (int tier = 0; tier < 6; tier++)
			assertEquals(sizes[tier], bucket(tier).size());
	}

	private static MapItemParser[] handlers() {
		return new MapItemParser[] { new RootMapItem(), new BaseMapItem(), new BrickMapItem(), new SpringMapItem(),
				new CircleMapItem(), new PowerupMapItem(), new BalloonMapItem() };
	}

	@Test
	public void aLevelFileGivesItsBlocksInFileOrderAndItsDifficulty() {
		XmlReader reader = new XmlReader();
		for (MapItemParser h : handlers())
			reader.registerHandler(h);
		// The items list is static, so it is cleared before parsing; otherwise blocks from earlier
		// parses would stay in it.
		MapItemParser.reset();
		reader.parse(ScreenHelper.getResources().getXml(R.xml.level3));
		ArrayList<BlockKind> kinds = new ArrayList<BlockKind>();
		for (Block b : MapItemParser.items)
			kinds.add(b.kind);
		assertEquals("[BreakBrick, Monster, Solid, Balloon, Slip]", kinds.toString());
		Block first = MapItemParser.items.get(0);
		// The first item lies at unit (10, 39) and is 9 units wide and 1 high; only x gets the 12
		// px border.
		assertEquals(10 * cell + 12, first.x, E);
		assertEquals(39 * cell, first.y, E);
		assertEquals(9 * cell, first.size, E);
		assertEquals(cell, first.span, E);
		// build() collects the parsed items into a BlockSequence that carries the file's
		// difficulty tier (3 here) and is untimed.
		BlockSequence seq = MapItemParser.build();
		assertEquals(3, seq.getTier());
		assertEquals(false, seq.isTimed());
		int rows = seq.nextCount() + LevelBuilder.instance.screenYAt(0) - 40;
		assertTrue(rows >= 10 && rows < 16);
	}

	private static ItemParams params(int character, float left, float top, float width, float height, int angle) {
		ItemParams p = new ItemParams();
		p.character = character;
		p.leftUnit = left;
		p.topUnit = top;
		p.widthUnit = width;
		p.heightUnit = height;
		p.angleUnit = angle;
		return p;
	}

	@Test
	public void plainItemIsPlacedOnTheGridFromItsUnits() {
		// Units (2, 3, 4, 5) become pixels. An angle unit of 2 gives π/2, so each unit is π/4.
		// sortKey is top plus height, 3 + 5 = 8 cells.
		Block b = new BaseMapItem().createItem(params(0, 2, 3, 4, 5, 2));
		assertEquals(BlockKind.Solid, b.kind);
		assertEquals(2 * cell + 12, b.x, E);
		assertEquals(3 * cell, b.y, E);
		assertEquals(4 * cell, b.size, E);
		assertEquals(5 * cell, b.span, E);
		assertEquals((float) Math.PI / 2, b.angle, E);
		assertEquals(8 * cell, b.sortKey, E);
	}

	@Test
	public void roundKindsBecomeSquaresOfTheirActorsRadiusAroundTheSameCentre() {
		BlockKind[] kinds = { BlockKind.Bomb, BlockKind.Powerup, BlockKind.Monster, BlockKind.Soul, BlockKind.PoorGuy };
		float[] radii = { Mine.HALF_SIZE, ProximityMine.radius, Ghost.SIZE, MagnetCoil.radius, SoulSpirit.radius };
		for (int i = 0; i < kinds.length; i++) {
			Block b = params(0, 4, 6, 2, 4, 0).createItem(kinds[i]);
			// The 2×4 box at (4, 6) has its centre at (5 cells + 12, 8 cells). Each kind becomes a
			// 2r square around that centre, with sortKey at its bottom, cy + r.
			float cx = 5 * cell + 12, cy = 8 * cell, r = radii[i];
			assertEquals(kinds[i].name(), cx - r, b.x, E);
			assertEquals(cy - r, b.y, E);
			assertEquals(2 * r, b.size, E);
			assertEquals(2 * r, b.span, E);
			assertEquals(cy + r, b.sortKey, E);
		}
	}

	@Test
	public void brickKeepsItsCentreAndTakesTheLargerSide() {
		Block b = new BrickMapItem().createItem(params(0, 4, 6, 2, 4, 0));
		assertEquals(BlockKind.Brick, b.kind);
		// The brick keeps the box's centre x, shifted left by half of Dart.HALF_SIZE. It keeps the
		// top y and takes the larger side, 4, as its size. sortKey is 6 + 4 = 10 cells.
		assertEquals(5 * cell + 12 - Dart.HALF_SIZE * 0.5f, b.x, E);
		assertEquals(6 * cell, b.y, E);
		assertEquals(4 * cell, b.size, E);
		assertEquals(10 * cell, b.sortKey, E);
	}

	@Test
	public void balloonSortsByTheEndOfItsRope() {
		Block b = new BalloonMapItem().createItem(params(0, 1, 2, 2, 14, 0));
		assertEquals(BlockKind.Balloon, b.kind);
		// The item bottom of 2 + 14 = 16 cells is pushed down by the balloon's rope length.
		assertEquals(16 * cell + BalloonItem.ROPE_LENGTH, b.sortKey, E);
	}

	@Test
	public void circleCharacterPicksTheKindAndUnknownGivesRolling() {
		CircleMapItem h = new CircleMapItem();
		String got = "";
		// Characters 1 to 4 choose Soul, Bomb, Monster and PoorGuy; both 0 and the unknown 9 give
		// Rolling.
		for (int c : new int[] { 0, 1, 2, 3, 4, 9 })
			got += h.createItem(params(c, 1, 1, 2, 2, 0)).kind + " ";
		assertEquals("Rolling Soul Bomb Monster PoorGuy Rolling ", got);
		assertEquals(BlockKind.Powerup, new PowerupMapItem().createItem(params(0, 1, 1, 2, 2, 0)).kind);
	}

	@Test
	public void flatSpringItemsAreOneCellHighAndPickTheirKindByCharacter() {
		SpringMapItem h = new SpringMapItem();
		String got = "";
		// Characters 3, 4 and 5 give Slip, Lever and BreakBrick, while 0 and 7 give Spring. Each
		// is flattened to a span of one cell and keeps its width of 6 cells.
		for (int c : new int[] { 0, 3, 4, 5, 7 }) {
			Block b = h.createItem(params(c, 1, 1, 6, 3, 0));
			assertEquals(cell, b.span, E);
			assertEquals(6 * cell, b.size, E);
			got += b.kind + " ";
		}
		assertEquals("Spring Slip Lever BreakBrick Spring ", got);
	}

	@Test
	public void aPlacedSwingBlockTakesTouchesAcrossItsWholeHeight() {
		Block b = new SpringMapItem().createItem(params(0, 1, 1, 6, 3, 0));
		// spawn() appends the new actor to ItemPool's active list, so the last entry is this
		// block's SwingBlock.
		b.spawn();
		SwingBlock block = (SwingBlock) ItemPool.instance.getActive().getLast();
		// A touch at the block's x still counts when it is below the top by HIT_RADIUS plus a
		// quarter of the block's size.
		assertTrue(block.isHit(block.getX(), b.y + PhysicsItem.HIT_RADIUS + 0.25f * b.size));
	}

	@Test
	public void verticalSpringItemIsAClimbOneCellWideAndOtherAnglesAreDropped() {
		SpringMapItem h = new SpringMapItem();
		// Angle 2 with character 4 gives a Climb whose axes are swapped: 1 cell wide and 6 tall.
		// Angle 1 yields null, and RootMapItem yields null for this item.
		Block b = h.createItem(params(4, 1, 1, 6, 3, 2));
		assertEquals(BlockKind.Climb, b.kind);
		assertEquals(cell, b.size, E);
		assertEquals(6 * cell, b.span, E);
		assertNull(h.createItem(params(0, 1, 1, 6, 3, 1)));
		assertNull(new RootMapItem().createItem(params(0, 1, 1, 6, 3, 0)));
	}
}
