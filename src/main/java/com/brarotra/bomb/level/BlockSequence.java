/*
 * A hand-laid group of blocks that LevelBuilder treats as an untimed spawner. setEntries stores
 * the template and sorts it, nextCount reports how many rows the group needs, and update adds the
 * whole group, sometimes mirrored.
 */
package com.brarotra.bomb.level;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.geometry.MathUtil;

import java.util.Arrays;

public final class BlockSequence implements Spawner
{
    private static final float screenWidth = GraphicsManager.getScreenWidth();

    private int tier;
    private int offsetY;

    private Block[] entries;

    @Override
    public final void update(float difficulty)
    {
        // Randomly mirror the whole sequence horizontally
        if (MathUtil.randomBoolean())
            for (Block s : entries)
            {
                float cx = s.x + s.size * 0.5f;
                // Sets the left edge to screenWidth - x - size, which mirrors the block around the
                // screen centre: width 480, x 100 and size 40 give x 340. The stored entries are
                // changed in place, so a later mirror flips them back.
                s.x = screenWidth - cx - 0.5f * s.size;
            }
        LevelBuilder.instance.addBlocks(entries);
    }

    public final void setTier(int tier)
    {
        this.tier = tier;
    }

    public final void setEntries(Block[] entries)
    {
        this.entries = entries;
        Arrays.sort(entries, Block.bySortKey);
    }

    @Override
    public final boolean isTimed()
    {
        return false;
    }

    @Override
    public final int nextCount()
    {
        int build = LevelBuilder.instance.screenYAt(0);
        return offsetY + (MathUtil.randomInt(10, 16) - build);
    }

    public final void setOffsetY(int offsetY)
    {
        this.offsetY = offsetY;
    }

    @Override
    public final int getTier()
    {
        return tier;
    }
}
