/*
 * Holds one level element as a kind, a position, a size, a span and a sort key, and turns it into
 * a live actor. LevelBuilder copies Blocks into its array, orders them with bySortKey and calls
 * spawn on each as play reaches its sort key. spawn takes a pooled item for the kind, casts it to
 * that kind's actor class and positions it from the block's fields.
 */
package com.brarotra.bomb.level;

import com.brarotra.bomb.effects.ItemPool;
import com.brarotra.bomb.actor.BalloonItem;
import com.brarotra.bomb.actor.Dart;
import com.brarotra.bomb.actor.DrillBomb;
import com.brarotra.bomb.actor.Ghost;
import com.brarotra.bomb.actor.Item;
import com.brarotra.bomb.actor.Lightning;
import com.brarotra.bomb.actor.MagnetCoil;
import com.brarotra.bomb.actor.Mine;
import com.brarotra.bomb.actor.Orbiter;
import com.brarotra.bomb.actor.OrbitBlade;
import com.brarotra.bomb.actor.ProximityMine;
import com.brarotra.bomb.actor.Saw;
import com.brarotra.bomb.actor.ShuttleBar;
import com.brarotra.bomb.actor.SoulSpirit;
import com.brarotra.bomb.actor.Spike;
import com.brarotra.bomb.actor.SwingBlock;

public final class Block
{
    /**
     * Shared comparator that puts larger sortKey values first; LevelBuilder and BlockSequence both
     * sort block arrays with it.
     */
    public static SortKeyComparator bySortKey = new SortKeyComparator();

    public BlockKind kind;
    public float x;
    public float y;
    public float angle;
    public float size;
    public float span;
    /**
     * Ordering key: LevelBuilder.advance spawns a block once this value exceeds the threshold it
     * is given.
     */
    public float sortKey;

    /**
     * A field-by-field copy, so LevelBuilder can shift the copy's y and sortKey without changing
     * the template block.
     */
    public final Block copy()
    {
        Block entry = new Block();
        entry.kind = kind;
        entry.x = x;
        entry.y = y;
        entry.angle = angle;
        entry.size = size;
        entry.span = span;
        entry.sortKey = sortKey;
        return entry;
    }

    public final void spawn()
    {
        // Each case casts the pooled item to the actor class paired with that kind, so the cast
        // holds only when the pool returns that class for the kind.
        Item tile = ItemPool.instance.obtain(kind);
        switch (kind)
        {
            case Bomb:
                // For the centred kinds, (x, y) is the top-left corner of a square whose side is
                // size, and adding half the size gives its centre: x 40, y 80 and size 20 spawn at
                // (50, 90).
                float rx = size * 0.5f;
                ((Mine) tile).reset(x + rx, y + rx);
                break;
            case Powerup:
                float vx = size * 0.5f;
                ((ProximityMine) tile).arm(x + vx, y + vx);
                break;
            case Soul:
                float wx = size * 0.5f;
                ((MagnetCoil) tile).spawn(x + wx, y + wx);
                break;
            case Brick:
                ((Dart) tile).reset(x, y, size);
                break;
            case Solid:
                ((DrillBomb) tile).spawn(x, y, size);
                break;
            case Balloon:
                float qx = size * 0.5f;
                ((BalloonItem) tile).spawnAt(x + qx, y + qx);
                break;
            case Rolling:
                // Rolling, and Target below, also pass the half size as a third argument, which is
                // the distance from the centre to the edge.
                float nx = size * 0.5f;
                ((OrbitBlade) tile).spawn(x + nx, y + nx, nx);
                break;
            case Monster:
                float ux = size * 0.5f;
                ((Ghost) tile).reset(x + ux, y + ux);
                break;
            case PoorGuy:
                float px = size * 0.5f;
                ((SoulSpirit) tile).spawn(x + px, y + px);
                break;
            case Climb:
                ((Spike) tile).reset(x, y, span);
                break;
            case Lever:
                ((Saw) tile).reset(x, y, size);
                break;
            case BreakBrick:
                ((Lightning) tile).reset(x, y, size);
                break;
            case Slip:
                ((ShuttleBar) tile).spawn(x, y, size);
                break;
            case Spring:
                ((SwingBlock) tile).placeAt(x, y, size);
                break;
            case Target:
                float ox = size * 0.5f;
                ((Orbiter) tile).initOrbit(x + ox, y + ox, ox);
        }
    }
}
