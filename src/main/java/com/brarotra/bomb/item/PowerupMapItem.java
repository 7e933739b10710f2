/*
 * Turns each Item inside a PowerupMItem element into a Powerup block, resized by ItemParams to a
 * square.
 */
package com.brarotra.bomb.item;

import com.brarotra.bomb.level.Block;
import com.brarotra.bomb.level.BlockKind;

public final class PowerupMapItem extends MapItemParser {

    @Override
    protected Block createItem(ItemParams params) {
        return params.createItem(BlockKind.Powerup);
    }

    @Override
    public String getTagName() {
        return "PowerupMItem";
    }
}
