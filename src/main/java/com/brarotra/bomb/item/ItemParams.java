/*
 * Holds one parsed Item element and converts its grid-unit attributes into a screen-space Block.
 * parse fills the public fields from the XML, and createItem must come after it. Callers may
 * rewrite the fields in between, as SpringMapItem does. createItem first derives bounds from the
 * grid, then adjusts them per kind. The static constants scale the grid to the current screen
 * width.
 */
package com.brarotra.bomb.item;

import android.content.res.XmlResourceParser;

import com.brarotra.bomb.actor.BalloonItem;
import com.brarotra.bomb.actor.Dart;
import com.brarotra.bomb.actor.Ghost;
import com.brarotra.bomb.actor.Mine;
import com.brarotra.bomb.actor.MagnetCoil;
import com.brarotra.bomb.actor.ProximityMine;
import com.brarotra.bomb.actor.SoulSpirit;
import com.brarotra.bomb.level.Block;
import com.brarotra.bomb.level.BlockKind;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.xml.XmlReader;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class ItemParams {

    /**
     * One 512th of the screen width; on a 1024-pixel-wide screen this is 2.
     */
    public static final float unitSize = GraphicsManager.getScreenWidth() / 512f;
    /**
     * Horizontal margin added to every block's x in createItem; boundary is the screen width minus
     * the same margin.
     */
    public static final float borderOffset = GraphicsManager.toScreenX(0.025000006f);
    public static final float boundary = GraphicsManager.getScreenWidth() - borderOffset;
    /**
     * Side of one grid cell in screen units; with unitSize 2 this is 17.06667 * 2 * 0.95, about
     * 32.43.
     */
    public static final float itemSize = 17.06667f * unitSize * 0.95f;

    /**
     * The int cast truncates toward zero: with itemSize 32.43, x = 70 gives cell 2, and any x
     * above -itemSize and below itemSize gives cell 0.
     */
    public static int toCellIndex(float x) {
        return (int) (x / itemSize);
    }

    // Turns the block into a square of the given radius around its old center.
    private static void resize(Block block, float radius) {
        float centerX = block.x + block.size * 0.5f;
        float centerY = block.y + block.span * 0.5f;
        block.size = block.span = 2 * radius;
        block.x = centerX - radius;
        block.y = centerY - radius;
        // sortKey is kept as the bottom edge, so it must be recomputed after y and span change.
        block.sortKey = block.y + block.span;
    }

    /**
     * Raw attribute values from the last parse; angleUnit counts 45-degree steps and the Unit
     * fields count grid cells.
     */
    public int character;
    public int angleUnit;
    public float leftUnit;
    public float topUnit;
    public float widthUnit;
    public float heightUnit;

    /**
     * x gets the border margin but y does not; angleUnit 2 becomes 90 degrees in radians, and a 2
     * by 1 cell item starts as about 64.85 by 32.43 with itemSize 32.43.
     */
    public Block createItem(BlockKind kind) {
        Block block = new Block();
        block.kind = kind;
        block.x = leftUnit * itemSize + borderOffset;
        block.y = topUnit * itemSize;
        block.angle = MathUtil.toRadians(angleUnit * 45f);
        block.size = widthUnit * itemSize;
        block.span = heightUnit * itemSize;
        // sortKey is the bottom edge, y plus span; the kind cases below may override it.
        block.sortKey = block.y + block.span;
        switch (kind) {
        case Brick:
            // The centre must be taken before x, y and size change; size then becomes the larger
            // side, so a 3 by 1 cell item gets a three-cell diameter while span stays one cell.
            float centerX = block.size * 0.5f + block.x;
            float centerY = block.span * 0.5f + block.y;
            float diameter = Math.max(block.size, block.span);
            block.x = centerX - Dart.HALF_SIZE * 0.5f;
            block.y = centerY - diameter * 0.5f;
            block.size = diameter;
            block.sortKey = block.y + diameter;
            break;

        case Bomb:
            resize(block, Mine.HALF_SIZE);
            break;

        case Powerup:
            resize(block, ProximityMine.radius);
            break;

        case Balloon:
            // The sort key reaches past the bottom edge by the rope length, so the rope counts
            // when blocks are ordered.
            block.sortKey = block.y + block.span + BalloonItem.ROPE_LENGTH;
            break;

        case Monster:
            resize(block, Ghost.SIZE);
            break;

        case Soul:
            resize(block, MagnetCoil.radius);
            break;

        case PoorGuy:
            resize(block, SoulSpirit.radius);
            break;

        // Kinds without a case, such as Solid, Rolling, Spring and Climb, keep the bounds derived
        // from the grid.
        default:
            break;
        }
        return block;
    }

    /**
     * The parser must sit on an Item start tag, and missing attributes default to 0. For an Item
     * with no children, nextTag lands on its end tag, so the next nextTag in MapItemParser.handle
     * reaches the following Item or the container's end tag.
     */
    public void parse(XmlResourceParser xmlParser) throws IOException, XmlPullParserException {
        XmlReader.requireTag(xmlParser, "Item");
        character = XmlReader.getIntAttribute(xmlParser, "Character", 0);
        leftUnit = XmlReader.getFloatAttribute(xmlParser, "LeftUnit", 0f);
        topUnit = XmlReader.getFloatAttribute(xmlParser, "TopUnit", 0f);
        widthUnit = XmlReader.getFloatAttribute(xmlParser, "WidthUnit", 0f);
        heightUnit = XmlReader.getFloatAttribute(xmlParser, "HeightUnit", 0f);
        angleUnit = XmlReader.getIntAttribute(xmlParser, "AngleUnit", 0);
        xmlParser.nextTag();
    }
}
