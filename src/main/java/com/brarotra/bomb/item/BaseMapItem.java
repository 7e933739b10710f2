/*
 * Turns each Item inside a BaseMItem element into a Solid block placed and sized by ItemParams.
 */
package com.brarotra.bomb.item;

import com.brarotra.bomb.level.Block;
import com.brarotra.bomb.level.BlockKind;

public final class BaseMapItem extends MapItemParser {

	@Override
	protected Block createItem(ItemParams params) {
	    return params.createItem(BlockKind.Solid);
    }

	@Override
    public String getTagName() {
	    return "BaseMItem";
    }
}
