package com.brarotra.bomb.level;

public final class BalloonPlaceable extends Placeable
{
    public BalloonPlaceable(BlockKind kind, int minSize, int maxSize, int minOffset, int maxOffset)
    {
        // Sizes range from 6 to maxSize and offsets from minOffset to 16; height stays 1 because setSize
        // sets only width.
        super(kind, 6, maxSize, minOffset, 16);
        height = 1;
    }

    @Override
    public final void setSize(int w)
    {
        width = w;
    }
}
