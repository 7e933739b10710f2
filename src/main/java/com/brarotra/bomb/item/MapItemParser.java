/*
 * Base for the level XML handlers: each subclass maps the Item children of its tag to blocks, and
 * every subclass shares one static map and item list. A caller resets before parsing a level file
 * and lets the registered handlers add items. It then calls build to get the filled BlockSequence.
 */
package com.brarotra.bomb.item;

import android.content.res.XmlResourceParser;

import com.brarotra.bomb.level.Block;
import com.brarotra.bomb.level.BlockSequence;
import com.brarotra.framework.xml.ParseResult;
import com.brarotra.framework.xml.XmlElementHandler;

import java.io.IOException;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParserException;

public abstract class MapItemParser implements XmlElementHandler {

    /**
     * Static, so shared by every handler instance: RootMapItem sets this map's tier and offset,
     * the others append to items.
     */
    protected static BlockSequence map;
    protected static LinkedList<Block> items = new LinkedList<Block>();

    public static void reset() {
        map = new BlockSequence();
        items.clear();
    }

    public static BlockSequence build() {
        // Copies the items in the order they were added, so the map's entries follow document
        // order.
        Block[] entries = new Block[items.size()];
        items.toArray(entries);
        map.setEntries(entries);
        return map;
    }

    protected abstract Block createItem(ItemParams params);

    // Reads the child Item elements until the enclosing element ends.
    @Override
    public ParseResult handle(XmlResourceParser xmlParser) throws IOException, XmlPullParserException {
        // Stops at the first tag that is not a start tag, normally the container's end tag.
        while (xmlParser.nextTag() == XmlResourceParser.START_TAG) {
            ItemParams itemParam = new ItemParams();
            itemParam.parse(xmlParser);
            Block item = createItem(itemParam);
            // SpringMapItem returns null for angles other than 0 and 2, and such items are dropped
            // here.
            if (item != null) {
                items.add(item);
            }
        }
        return null;
    }
}
