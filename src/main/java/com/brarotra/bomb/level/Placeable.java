/*
 * Base for a block template that rolls a size and a position on a grid 30 units wide; a spawner
 * then adjusts it and turns it into a Block. place must run first, because it sets width and
 * height through setSize before choosing centerX and centerY. alignLeft, alignRight, setCenterX
 * and setBottom then shift the result, and toBlock converts the final rectangle.
 */
package com.brarotra.bomb.level;

import com.brarotra.bomb.item.ItemParams;
import com.brarotra.framework.geometry.MathUtil;

public abstract class Placeable
{
    /**
     * Every Placeable shares this object, and each toBlock call overwrites it.
     */
    protected static ItemParams scratch = new ItemParams();
    public final BlockKind kind;
    public final int minSize;
    public final int maxSize;
    public final int minOffset;
    public final int maxOffset;
    protected int centerX;
    protected int centerY;
    protected int width;
    protected int height;

    public Placeable(BlockKind kind, int minSize, int maxSize, int minOffset, int maxOffset)
    {
        this.kind = kind;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
    }

    public void alignLeft()
    {
        centerX = width / 2;
        centerX += MathUtil.randomInt(0, 3);
    }

    public abstract void setSize(int size);

    public void alignRight()
    {
        centerX = 30 - width / 2;
        centerX += MathUtil.randomInt(-2, 1);
    }

    public final void place(int y)
    {
        int size = MathUtil.randomInt(minSize, maxSize + 1);
        setSize(size);
        // Picks the left edge at random from a range of 30 - width, then adds half the width to
        // get the centre.
        centerX = MathUtil.randomInt(30 - width);
        centerX += width / 2;
        centerY = y;
        // The bottom lands offset units short of y. For example, y 100, height 4 and offset 3 give
        // centerY 95, bottom 97 and top 93.
        centerY -= height / 2 + MathUtil.randomInt(minOffset, maxOffset);
    }

    public final int getCenterX()
    {
        return centerX;
    }

    public boolean isNear(int x)
    {
        // Uses maxSize as the distance within which a position counts as near.
        return Math.abs(centerX - x) < maxSize;
    }

    public final int getTop()
    {
        // Because of integer halving, height 1 gives a top and a bottom both equal to centerY.
        return centerY - height / 2;
    }

    public final void setCenterX(int x)
    {
        centerX = x;
    }

    public final int getBottom()
    {
        return centerY + height / 2;
    }

    public final void setBottom(int y)
    {
        centerY = y - height / 2;
    }

    public final int getMaxOffset()
    {
        return maxOffset;
    }

    public final int getMinOffset()
    {
        return minOffset;
    }

    public final Block toBlock()
    {
        scratch.leftUnit = centerX - width / 2;
        scratch.topUnit = centerY - height / 2;
        scratch.widthUnit = width;
        scratch.heightUnit = height;
        return scratch.createItem(kind);
    }
}
