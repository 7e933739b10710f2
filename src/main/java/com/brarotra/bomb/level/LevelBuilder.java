/*
 * Builds a level as one array of blocks, then releases them for spawning as play advances. build
 * repeatedly picks a registered spawner by tier, asks it for a row count, moves offsetY past that
 * many rows and lets it add blocks through addBlock. It then sorts the blocks by descending
 * sortKey, appends a Target anchor, sets the floor and starts the controller at the first block.
 * advance then spawns blocks in array order. Spawners must be registered before build runs.
 */
package com.brarotra.bomb.level;

import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.actor.MagnetCoil;
import com.brarotra.bomb.item.ItemParams;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.graphics.GraphicsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class LevelBuilder
{
    public static final LevelBuilder instance = new LevelBuilder();

    /**
     * The array has maxHeight + 1 slots. During build, cursor is the next slot to fill; during
     * play, it is the next block to spawn. count is the number of slots in use.
     */
    private Block[] blocks;
    private int totalHeight;
    private int count;
    private Spawner last;
    private Spawner previous;
    /**
     * flip is the timing kind of the current run of chosen spawners and streak is that run's
     * length.
     */
    private boolean flip;
    private int streak;
    private int cursor;
    private float offsetY;

    private HashMap spawnersByTier;

    /**
     * Tiers 0 to 5 only. A spawner whose getTier is outside that range gets no bucket, and register
     * fails.
     */
    private LevelBuilder()
    {
        spawnersByTier = new HashMap();
        for (int i = 0; i < 6; i++)
            spawnersByTier.put(i, new ArrayList());
    }

    private Block lastBlock()
    {
        return cursor > 0 ? blocks[cursor - 1] : null;
    }

    private void append(Block entry)
    {
        // A full array drops the block without notice, and build's loop ends once count reaches
        // blocks.length.
        if (cursor < blocks.length)
        {
            blocks[cursor] = entry;
            cursor++;
            count = cursor;
        }
    }

    /**
     * Spawns, in array order, the blocks whose sortKey exceeds the threshold and returns the
     * fraction drawn. For example, cursor 30 of count 60 gives 0.5.
     */
    public final float advance(float threshold)
    {
        while (cursor < count)
        {
            Block entry = blocks[cursor];
            if (entry.sortKey > threshold)
            {
                entry.spawn();
                cursor++;
            } else
                break;
        }
        return (float) cursor / count;
    }

    public final int lastCenterCell()
    {
        Block entry = lastBlock();
        // The grid cell of the last block's horizontal centre, or 0
        // before any block.
        return entry != null ? ItemParams.toCellIndex(entry.x + entry.size * 0.5f) : 0;
    }

    public final int screenYAt(int row)
    {
        Block entry = lastBlock();
        // Gives the cell index of the last block's y after adding (totalHeight - row) item sizes
        // to it, or 0 before any block exists.
        return entry != null ? ItemParams.toCellIndex(entry.y - (totalHeight - row) * -ItemParams.itemSize) : 0;
    }

    public final void build(int maxHeight, int rawMin, int rawMax)
    {
        totalHeight = 0;
        cursor = 0;
        count = 0;
        blocks = new Block[maxHeight + 1];
        streak = 1;
        float span = maxHeight * 0.7f;
        while (count < blocks.length)
        {
            // The tier ceiling grows linearly with progress and passes rawMax once 70% of the rows
            // are filled. For example, rawMin 0, rawMax 5, maxHeight 100 and count 35 give cap
            // 2.5, so the tier is drawn with bounds 1 and 3 and then capped at 5.
            float progress = (float) count / span;
            float cap = rawMin + progress * (rawMax - rawMin);
            int tier = MathUtil.randomInt((int) ((rawMin + cap) * 0.5f), (int) cap + 1);
            tier = Math.min(tier, 5);
            float clamped = Math.min(cap, 5.0f);
            ArrayList pool = (ArrayList) spawnersByTier.get(tier);
            int size = pool.size();
            Spawner roll;
            if (size == 1)
                roll = (Spawner) pool.get(0);
            else if (size > 1)
                // Avoid the last two spawners and long runs of the same timing kind
                do
                {
                    roll = (Spawner) pool.get(MathUtil.randomInt(size));
                    // A candidate is rejected if it would extend a run of two or more of the same
                    // timing kind, or if it is either of the last two spawners chosen.
                    if (streak < 2 || roll.isTimed() != flip)
                        if (roll != last && roll != previous)
                            break;
                } while (true);
            else roll = null;
            if (roll.isTimed() == flip)
                streak++;
            else
            {
                flip = !flip;
                streak = 1;
            }
            previous = last;
            last = roll;
            if (roll != null)
            {
                // nextCount must run before update, because a timed spawner's update reads the
                // count it has just drawn, and offsetY must already cover the new rows when its
                // blocks are added.
                totalHeight += roll.nextCount();
                offsetY = -totalHeight * ItemParams.itemSize;
                roll.update(clamped);
            }
        }
        Arrays.sort(blocks, Block.bySortKey);
        // Setting both values to maxHeight makes the next addBlock write the anchor into the last
        // slot. The soul decoy cannot trigger there, because cursor is not below blocks.length -
        // 1.
        count = maxHeight;
        cursor = maxHeight;
        float pad = GraphicsManager.toScreenX(0.2f);
        int tiles = (int) (pad / ItemParams.itemSize);
        ItemParams opts = new ItemParams();
        opts.leftUnit = 15 - tiles;
        opts.topUnit = screenYAt(0) - tiles * 2 - 8;
        opts.widthUnit = tiles * 2;
        opts.heightUnit = tiles * 2;
        // The anchor is a square two pad-widths of tiles across, centred on column 15.
        Block anchor = opts.createItem(BlockKind.Target);
        addBlock(anchor);
        BombController.instance.setFloorY(blocks[maxHeight].y - pad * 0.3f + GraphicsManager.toScreenY(0.5f));
        // Rewinds so advance starts from the highest block, where the ninja is placed just above.
        cursor = 0;
        Block launch = blocks[0];
        float bx = launch.x + launch.size * 0.5f;
        float by = launch.y - GraphicsManager.toScreenY(0.05f);
        BombController.instance.begin(bx, by);
    }

    public final void register(Spawner spawner)
    {
        ArrayList bucket = (ArrayList) spawnersByTier.get(spawner.getTier());
        bucket.add(spawner);
    }

    public final void addBlock(Block entry)
    {
        if (cursor < blocks.length)
        {
            // Works on a copy so that template blocks, such as a BlockSequence's stored entries,
            // stay unshifted.
            Block copy = entry.copy();
            copy.y += offsetY;
            copy.sortKey += offsetY;
            // Occasionally place a soul between this block and the previous one
            if (MathUtil.randomChance(4) && !entry.kind.equals(BlockKind.Soul) && cursor > 0 && cursor < blocks.length - 1)
            {
                Block above = blocks[cursor - 1];
                Block decoy = new Block();
                decoy.size = decoy.span = MagnetCoil.radius * 2.0f;
                // The soul's y lies between just past the new block's sortKey and four radii short
                // of the previous block's sortKey, which places it in the gap between the two. It
                // needs a previous block, and room in the array for both itself and the block.
                decoy.y = MathUtil.randomFloat(copy.sortKey + MagnetCoil.radius, above.sortKey - MagnetCoil.radius * 4.0f);
                decoy.sortKey = decoy.y + decoy.span;
                decoy.x = MathUtil.randomFloat(ItemParams.borderOffset, ItemParams.boundary - MagnetCoil.radius);
                decoy.kind = BlockKind.Soul;
                append(decoy);
            }
            append(copy);
        }
    }

    public final void addBlocks(Block[] entries)
    {
        for (Block entry : entries)
            addBlock(entry);
    }
}
