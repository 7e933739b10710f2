/*
 * Recycles items by kind. Each BlockKind ordinal indexes a free list, and a separate list tracks
 * handed-out items. obtain takes the oldest pooled item of a kind or builds a new one, then
 * records it as active. release files an item back by its type, which create sets to the kind's
 * ordinal, and drops it from the active list. reset releases every pooled and active item to the
 * EntityManager and empties both, then pre-fills each listed kind with fresh items.
 */
package com.brarotra.bomb.effects;

import com.brarotra.bomb.level.BlockKind;
import com.brarotra.bomb.actor.AutoFlyItem;
import com.brarotra.bomb.actor.BalloonItem;
import com.brarotra.bomb.actor.DrillBomb;
import com.brarotra.bomb.actor.Dart;
import com.brarotra.bomb.actor.Ghost;
import com.brarotra.bomb.actor.Item;
import com.brarotra.bomb.actor.Lightning;
import com.brarotra.bomb.actor.MagnetCoil;
import com.brarotra.bomb.actor.Mine;
import com.brarotra.bomb.actor.OrbitBlade;
import com.brarotra.bomb.actor.Orbiter;
import com.brarotra.bomb.actor.ProximityMine;
import com.brarotra.bomb.actor.Saw;
import com.brarotra.bomb.actor.ShuttleBar;
import com.brarotra.bomb.actor.SoulSpirit;
import com.brarotra.bomb.actor.Spike;
import com.brarotra.bomb.actor.SparkTrail;
import com.brarotra.bomb.actor.SwingBlock;
import com.brarotra.framework.manager.EntityManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class ItemPool
{
	public static final ItemPool instance = new ItemPool();

	/**
	 * One free list per BlockKind, indexed by ordinal.
	 */
	private LinkedList[] pools;
	private LinkedList active;

	private ItemPool()
	{
		int n = BlockKind.values().length;
		pools = new LinkedList[n];
		for (int i = 0; i < n; ++i)
		{
			pools[i] = new LinkedList();
		}

		active = new LinkedList();
	}

	/**
	 * Each item's type is the kind's ordinal, which is what lets release find the right list. Any
	 * kind without a case returns null.
	 */
	private static Item create(BlockKind kind)
	{
		int index = kind.ordinal();
		Item item = null;
		switch (kind)
		{
		case Bomb:
			item = new Mine(index);
			break;
		case Brick:
			item = new Dart(index);
			break;
		case Solid:
			item = new DrillBomb(index);
			break;
		case Balloon:
			item = new BalloonItem(index);
			break;
		case Rolling:
			item = new OrbitBlade(index);
			break;
		case Climb:
			item = new Spike(index);
			break;
		case Slip:
			item = new ShuttleBar(index);
			break;
		case Lever:
			item = new Saw(index);
			break;
		case Monster:
			item = new Ghost(index);
			break;
		case PoorGuy:
			item = new SoulSpirit(index);
			break;
		case BreakBrick:
			item = new Lightning(index);
			break;
		case Soul:
			item = new MagnetCoil(index);
			break;
		case Rocket:
			item = new SparkTrail(index);
			break;
		case AutoFlying:
			item = new AutoFlyItem(index);
			break;
		case Powerup:
			item = new ProximityMine(index);
			break;
		case Spring:
			item = new SwingBlock(index);
			break;
		case Target:
			item = new Orbiter(index);
			break;
		}
		return item;
	}

	public final Item obtain(BlockKind kind)
	{
		int index = kind.ordinal();
		LinkedList pool = pools[index];
		// Takes the oldest pooled item first; an empty list falls through to create.
		Item item = pool.isEmpty() ? null : (Item)pool.removeFirst();
		if (item == null)
			item = create(kind);
		active.add(item);
		return item;
	}

	public final void reset()
	{
		for (LinkedList pool: pools)
		{
			for (Iterator it = pool.iterator(); it.hasNext();)
			{
				Item item = (Item)it.next();
				// Every pooled and active item is released from the EntityManager before the lists
				// are cleared.
				EntityManager.getInstance().release(item);
			}
			pool.clear();
		}

		for (Iterator it = active.iterator(); it.hasNext();)
		{
			Item item = (Item)it.next();
			EntityManager.getInstance().release(item);
		}
		active.clear();

		// Pre-fill the pools with a fixed number of items per kind
		HashMap<BlockKind, Integer> pairs = new HashMap<BlockKind, Integer>();
		pairs.put(BlockKind.Bomb, 2);
		pairs.put(BlockKind.Powerup, 4);
		pairs.put(BlockKind.Soul, 6);
		pairs.put(BlockKind.Brick, 5);
		pairs.put(BlockKind.Balloon, 3);
		pairs.put(BlockKind.Rolling, 7);
		pairs.put(BlockKind.Monster, 5);
		pairs.put(BlockKind.PoorGuy, 5);
		pairs.put(BlockKind.Climb, 3);
		pairs.put(BlockKind.Lever, 6);
		pairs.put(BlockKind.BreakBrick, 5);
		pairs.put(BlockKind.Slip, 5);
		pairs.put(BlockKind.Spring, 4);
		pairs.put(BlockKind.Rocket, 1);
		pairs.put(BlockKind.AutoFlying, 1);
		for (Map.Entry<BlockKind, Integer> pair : pairs.entrySet())
		{
			BlockKind kind = pair.getKey();
			int n = pair.getValue().intValue();
			for (int i = 0; i < n; ++i)
			{
				Item item = create(kind);
				// Only fills the pool here, because the new item was never added to active.
				release(item);
			}
		}
	}

	public final void release(Item item)
	{
		pools[item.getType()].add(item);
		// A linear search of the active list; it has no effect if the item is absent.
		active.remove(item);
	}

	public final LinkedList getActive()
	{
		return active;
	}
}
