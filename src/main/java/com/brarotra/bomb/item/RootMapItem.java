/*
 * Handles the ROOT element of a level file by copying its attributes into the shared map; it adds
 * no blocks.
 */
package com.brarotra.bomb.item;

import android.content.res.XmlResourceParser;

import com.brarotra.bomb.level.Block;
import com.brarotra.framework.xml.ParseResult;
import com.brarotra.framework.xml.XmlReader;

public final class RootMapItem extends MapItemParser {

    @Override
    protected Block createItem(ItemParams params) {
        // Never called by the handle below, which reads no Item children.
        return null;
    }

    @Override
    public ParseResult handle(XmlResourceParser xmlParser) {
        // Difficulty becomes the map's tier and RowCount its vertical offset; each defaults to 0
        // when absent, and the parser is not advanced.
        int difficulty = XmlReader.getIntAttribute(xmlParser, "Difficulty", 0);
        map.setTier(difficulty);
        int rowCount = XmlReader.getIntAttribute(xmlParser, "RowCount", 0);
        map.setOffsetY(rowCount);
        return null;
    }

    @Override
    public String getTagName() {
        return "ROOT";
    }
}
