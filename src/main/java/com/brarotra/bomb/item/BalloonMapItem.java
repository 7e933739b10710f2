/*
 * Turns each Item inside a BalloonMItem element into a Balloon block placed and sized by
 * ItemParams.
 */
package com.brarotra.bomb.item;

import com.brarotra.bomb.level.Block;
import com.brarotra.bomb.level.BlockKind;

public final class BalloonMapItem extends MapItemParser {

    @Override
    protected Block createItem(ItemParams params) {
        return params.createItem(BlockKind.Balloon);
    }

    @Override
    public String getTagName() {
        return "BalloonMItem";
    }
}
