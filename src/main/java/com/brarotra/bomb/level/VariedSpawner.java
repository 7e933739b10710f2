/*
 * A timed spawner that picks its items at random from a fixed set and caps runs of the same item.
 */
package com.brarotra.bomb.level;

import com.brarotra.framework.geometry.MathUtil;

public final class VariedSpawner extends TimedSpawner
{
    private final Placeable[] items;
    private final int maxRepeat;
    private int repeatCount;
    private Placeable lastItem;

    public VariedSpawner(Placeable[] items, int maxRepeat, int minCount, int maxCount, int tier)
    {
        super(minCount, 90, tier);
        this.items = items;
        this.maxRepeat = maxRepeat;
    }

    @Override
    protected final Placeable nextItem()
    {
        Placeable current = items[MathUtil.randomInt(items.length)];
        // After too many repeats, force a different item
        if (items.length > 1 && repeatCount >= maxRepeat)
            while (lastItem == current)
                current = items[MathUtil.randomInt(items.length)];
        if (lastItem == current)
            repeatCount++;
        else
            repeatCount = 0;
        lastItem = current;
        return current;
    }
}
