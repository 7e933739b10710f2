/*
 * A placeable one unit wide whose rolled size sets only its height, so it stands as a vertical
 * strip. Its edge alignments sit further in from the grid sides than the base class's, and its
 * nearness test uses a fixed 15 units.
 */
package com.brarotra.bomb.level;

import com.brarotra.framework.geometry.MathUtil;

public final class FlexPlaceable extends Placeable
{
    public FlexPlaceable(BlockKind kind, int minSize, int maxSize, int minOffset, int maxOffset)
    {
        super(kind, minSize, maxSize, minOffset, maxOffset);
        width = 1;
    }

    @Override
    public final void alignLeft()
    {
        centerX = width / 2;
        centerX += MathUtil.randomInt(3, 6);
    }

    @Override
    public final void setSize(int size)
    {
        height = size;
    }

    @Override
    public final void alignRight()
    {
        centerX = 30 - width / 2;
        centerX -= MathUtil.randomInt(2, 5);
    }

    @Override
    public final boolean isNear(int x)
    {
        // Near means within 15 units, half the grid width, whatever maxSize is.
        return Math.abs(centerX - x) < 15;
    }
}
