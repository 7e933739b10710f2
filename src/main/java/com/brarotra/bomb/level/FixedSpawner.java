/*
 * A timed spawner that returns the same Placeable on every call, so each placement re-rolls and
 * reuses that one object.
 */
package com.brarotra.bomb.level;

public final class FixedSpawner extends TimedSpawner
{
    private final Placeable item;

    public FixedSpawner(Placeable item, int minCount, int maxCount, int tier)
    {
        super(minCount, maxCount, tier);
        this.item = item;
    }

    @Override
    protected final Placeable nextItem()
    {
        return item;
    }
}
