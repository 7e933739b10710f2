/*
 * Draws the two pieces of a polyline around one joint: one quad from the previous point to the
 * middle point and one from the middle point to the next. Each quad is centred on its segment's
 * midpoint, rotated to the segment's angle, and lineThickness tall. The static block sets the unit
 * texture to repeat horizontally so that stretched quads tile it.
 */
package com.brarotra.bomb.effects;

import com.brarotra.bomb.R;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;

import javax.microedition.khronos.opengles.GL10;

public final class SegmentSprite
{
    /**
     * A scratch vector shared by all instances, so setSegment calls must not overlap.
     */
    private static Vector2 segmentMath = new Vector2();
    public static final float lineThickness = GraphicsManager.toScreenX(0.05f);

    private final Sprite2D startSprite = new Sprite2D();
    private final Sprite2D endSprite;

    static
    {
        Texture unitTexture = TextureManager.getInstance().getTexture(R.drawable.unit);
        unitTexture.setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_CLAMP_TO_EDGE);
        unitTexture.setAltasTexCoords(0, 0, 32, 32);
    }

    public SegmentSprite()
    {
        startSprite.setTexId(R.drawable.unit);

        endSprite = new Sprite2D();
        endSprite.setTexId(R.drawable.unit);
    }

    public final void draw(float elapsedTime)
    {
        startSprite.render(elapsedTime);
        endSprite.render(elapsedTime);
    }

    public final void setSegment(float preX, float preY, float midX, float midY, float nextX, float nextY, boolean changeTexCoords)
    {
        segmentMath.set(midX - preX, midY - preY);
        float length = segmentMath.length();
        float angle = segmentMath.angle();
        startSprite.setSize(length, lineThickness);
        startSprite.setPosition(0.5f * (preX + midX), 0.5f * (preY + midY), angle);

        segmentMath.set(nextX - midX, nextY - midY);
        length = segmentMath.length();
        angle = segmentMath.angle();
        endSprite.setSize(length, lineThickness);
        endSprite.setPosition(0.5f * (nextX + midX), 0.5f * (nextY + midY), angle);

        // Continue the repeating texture from the first part into the second
        if (changeTexCoords)
        {
            // One texture tile spans twice the line thickness. With a thickness of 5, a 40-wide
            // first part covers u from 0 to 4, and a 20-wide second part covers u from 4 to 6. If
            // changeTexCoords is false, both sprites keep their earlier coordinates.
            float left = startSprite.getWidth() / (2.0f * lineThickness);
            startSprite.setTexCoords(0.0f, 0.0f, left, 1.0f);
            endSprite.setTexCoords(left, 0.0f, left + endSprite.getWidth() / (2.0f * lineThickness), 1.0f);
        }
    }
}
