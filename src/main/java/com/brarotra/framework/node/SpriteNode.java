/*
 * Sized node backed by an OESSprite. Each texture setter creates a fresh sprite, sizes it, places
 * it at the node's absolute position and records the size through setSize. Rendering draws the
 * sprite and then the children, and setPosition forwards the absolute position to the sprite
 * truncated to int.
 */
package com.brarotra.framework.node;

import com.brarotra.ndk.graphics.OESSprite;

import javax.microedition.khronos.opengles.GL10;

public class SpriteNode extends SizedNode
{
    protected OESSprite sprite;

    @Override
    public final void setScale(float scale)
    {
        super.setScale(scale);
        // The sprite must already exist, through one of the texture setters, before setScale is
        // called.
        sprite.setScale(scale);
    }

    public final void setTextureByWidth(int resId, float width)
    {
        sprite = new OESSprite();
        sprite.setTexId(resId);
        // The sprite derives its own height from this width while keeping the texture's
        // proportions.
        sprite.setWidthConstrainProportion(width);
        // Coordinates are truncated to int, so an absolute x of 12.7 becomes 12.
        sprite.setPosition((int) getAbsoluteX(), (int) getAbsoluteY());
        // setSize also resizes the sprite, truncating the float width and height.
        this.setSize(width, sprite.getHeight());
    }

    public final void setTextureWithSize(int resId, float width, float height)
    {
        sprite = new OESSprite();
        sprite.setTexId(resId);
        sprite.setSize((int) width, (int) height);
        sprite.setPosition((int) getAbsoluteX(), (int) getAbsoluteY());
        this.setSize(width, height);
    }

    @Override
    public void render(GL10 gl, float deltaTime)
    {
        if (sprite != null)
            sprite.drawOES();
        renderChildren(gl, deltaTime);
    }

    @Override
    public void setSize(float w, float h)
    {
        super.setSize(w, h);
        // Needs a non-null sprite, which is why every texture setter creates the sprite before
        // calling this.
        sprite.setSize((int) w, (int) h);
    }

    public final void setTextureByHeight(int resId, float height)
    {
        sprite = new OESSprite();
        sprite.setTexId(resId);
        // Here the width is derived from the height, the mirror of setTextureByWidth.
        sprite.setHeightConstrainProportion(height);
        sprite.setPosition((int) getAbsoluteX(), (int) getAbsoluteY());
        this.setSize(sprite.getWidth(), height);
    }

    /**
     * Swaps the texture and keeps the size.
     */
    public final void setTexture(int resId)
    {
        // Reuses the current sprite, so a texture setter must have run before this.
        sprite.setTexId(resId);
    }

    public final OESSprite getSprite()
    {
        return sprite;
    }

    public final void setTextureByPixelScale(int resId, float pixelScale)
    {
        sprite = new OESSprite();
        sprite.setTexId(resId);
        // The size comes from the texture scaled by pixelScale, and both dimensions are then read
        // back from the sprite.
        sprite.setSizeByPixelScale(pixelScale);
        sprite.setPosition((int) getAbsoluteX(), (int) getAbsoluteY());
        this.setSize(sprite.getWidth(), sprite.getHeight());
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        // The sprite follows the absolute position computed by the parent class, not the local x
        // and y.
        if (sprite != null)
            sprite.setPosition((int) absoluteX, (int) absoluteY);
    }
}
