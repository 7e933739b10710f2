/*
 * Turns each Item inside a CircleMItem element into one round block whose kind is picked by the
 * item's Character attribute. ItemParams then gives Soul, Bomb, Monster and PoorGuy blocks a
 * square of their own size around the centre, while Rolling keeps its grid size.
 */
package com.brarotra.bomb.item;

import com.brarotra.bomb.level.Block;
import com.brarotra.bomb.level.BlockKind;

public final class CircleMapItem extends MapItemParser {

    @Override
    protected Block createItem(ItemParams params) {
        Block block = null;
        switch (params.character) {
        // Any Character outside 0 to 4 falls through to case 0 and yields a Rolling block, so this
        // method never returns null.
        default:
        case 0:
            block = params.createItem(BlockKind.Rolling);
            break;
        case 1:
            block = params.createItem(BlockKind.Soul);
            break;
        case 2:
            block = params.createItem(BlockKind.Bomb);
            break;
        case 3:
            block = params.createItem(BlockKind.Monster);
            break;
        case 4:
            block = params.createItem(BlockKind.PoorGuy);
            break;
        }
        return block;
    }

    @Override
    public String getTagName() {
        return "CircleMItem";
    }
}
