/*
 * A spawner that fills its share of rows by walking y toward 0, placing one item from nextItem at
 * each step. Each item stays within a difficulty-dependent horizontal reach of the one before it.
 * nextCount draws the row count that update then uses, so LevelBuilder calls nextCount first.
 */
package com.brarotra.bomb.level;

import com.brarotra.framework.geometry.MathUtil;

public abstract class TimedSpawner implements Spawner
{
    private final int minCount;
    private final int maxCount;
    private final int tier;
    private int count;

    public TimedSpawner(int minCount, int maxCount, int tier)
    {
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.tier = tier;
    }

    @Override
    public final void update(float difficulty)
    {
        // currentY holds the previous item's centre column, starting from the last block already
        // built.
        int currentY = LevelBuilder.instance.lastCenterCell();
        int y = count + LevelBuilder.instance.screenYAt(count);
        int streak = 1;
        int minOffset = 1;
        while (y > 0)
        {
            Placeable r = nextItem();
            r.place(y);
            // streak starts at 1, so the first near placement already pushes the item to the side
            // opposite the previous column.
            if (r.isNear(currentY))
                streak++;
            else
                streak = 0;
            // Push the item to the opposite side after repeated close placements
            if (streak > 1)
            {
                if (currentY < 15)
                    r.alignRight();
                else
                    r.alignLeft();
                streak = 0;
            }
            // The maximum horizontal step is 13 columns at difficulty 0 and 21 columns at
            // difficulty 1.
            int similar = (int) (6.0f + 0.25f * (1.0f + difficulty) * 30.0f);
            int next;
            // minOffset acts here as a first-item flag: the first item may sit up to 10 rows from
            // y. Later items use min + 0.25 * (1 + difficulty) * (max - min), which gives 2 + 0.5
            // * 8 = 6 at difficulty 1.
            if (minOffset != 0)
            {
                next = 10;
                minOffset = 0;
            }
            else
                next = (int) (r.getMinOffset() + 0.25f * (1.0f + difficulty) * (r.getMaxOffset() - r.getMinOffset()));
            int cx = r.getCenterX();
            if (Math.abs(cx - currentY) > similar)
            {
                if (cx <= currentY)
                    similar = -similar;
                r.setCenterX(similar + currentY);
            }
            if (y - r.getBottom() > next)
                r.setBottom(y - next);
            currentY = r.getCenterX();
            y = r.getTop();
            Block entry = r.toBlock();
            LevelBuilder.instance.addBlock(entry);

        }
    }

    protected abstract Placeable nextItem();

    @Override
    public final boolean isTimed()
    {
        return true;
    }

    @Override
    public final int nextCount()
    {
        count = MathUtil.randomInt(minCount, maxCount);
        return count;
    }

    @Override
    public final int getTier()
    {
        return tier;
    }
}
