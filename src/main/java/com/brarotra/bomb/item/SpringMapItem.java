/*
 * Turns each Item inside a SpringMItem element into a one-cell-thick strip. Horizontal items
 * become Spring, Slip, Lever or BreakBrick blocks by Character, and vertical ones become Climb
 * blocks.
 */
package com.brarotra.bomb.item;

import com.brarotra.bomb.level.Block;
import com.brarotra.bomb.level.BlockKind;

public final class SpringMapItem extends MapItemParser {

    @Override
    protected Block createItem(ItemParams params) {
        Block block = null;
        if (params.angleUnit == 0) {
            // The XML height is overwritten before createItem reads it, so horizontal items are
            // always one cell tall.
            params.heightUnit = 1f;
            switch (params.character) {
            // Any Character other than 3, 4 or 5 gives a Spring.
            default:
            case 0:
                block = params.createItem(BlockKind.Spring);
                break;
            case 3:
                block = params.createItem(BlockKind.Slip);
                break;
            case 4:
                block = params.createItem(BlockKind.Lever);
                break;
            case 5:
                block = params.createItem(BlockKind.BreakBrick);
                break;
            }
        } else if (params.angleUnit == 2) {
            // Vertical items: the width read from the xml is the height.
            params.heightUnit = params.widthUnit;
            params.widthUnit = 1f;
            block = params.createItem(BlockKind.Climb);
        }
        // Angles other than 0 and 2 leave block null, so MapItemParser.handle skips the item.
        return block;
    }

    @Override
    public String getTagName() {
        return "SpringMItem";
    }
}
