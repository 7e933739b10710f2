package com.brarotra.bomb.level;

public final class BalloonPlaceable extends Placeable
{
    public BalloonPlaceable(BlockKind kind, int side, int gap, int top, int bottom)
    {
        // Sizes range from 6 to gap and offsets from top to 16; height stays 1 because setSize
        // sets only width.
        super(kind, 6, gap, top, 16);
        height = 1;
    }

    @Override
    public final void setSize(int w)
    {
        width = w;
    }
}
