/*
 * Turns each Item inside a BrickMItem element into a Brick block, which ItemParams re-centres
 * around the larger of its two sides.
 */
package com.brarotra.bomb.item;

import com.brarotra.bomb.level.Block;
import com.brarotra.bomb.level.BlockKind;

public final class BrickMapItem extends MapItemParser {

    @Override
    protected Block createItem(ItemParams params) {
        return params.createItem(BlockKind.Brick);
    }

    @Override
    public String getTagName() {
        return "BrickMItem";
    }
}
