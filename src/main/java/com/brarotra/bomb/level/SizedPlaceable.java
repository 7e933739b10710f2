/*
 * A square placeable: the rolled size becomes both width and height, and every other behaviour
 * comes from Placeable.
 */
package com.brarotra.bomb.level;

public final class SizedPlaceable extends Placeable
{

    public SizedPlaceable(BlockKind kind, int minSize, int maxSize, int minOffset, int maxOffset)
    {
        super(kind, minSize, maxSize, minOffset, maxOffset);
    }

    @Override
    public final void setSize(int size)
    {
        width = size;
        height = size;
    }
}
