/*
 * Pins a textured sprite to a bone. updateTransform moves the sprite to a point offset from the
 * bone's end, alignToBone lays the bone out from a sprite pose, and readSpritePose copies the
 * sprite's placement into a Vector3. setTexture must run before any method that touches the
 * sprite, setTransform supplies the offsets, and hidden nodes skip all of these.
 */
package com.brarotra.framework.animation;

import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.geometry.Vector3;
import com.brarotra.ndk.graphics.Sprite2D;

public final class SpriteNode
{
    public String name;
    public boolean visible = true;
    public Vector2 position = new Vector2();
    public float angle;

    private float length;
    private float rotationOffset;
    private float spriteAngle;

    private Sprite2D sprite;

    /**
     * Cached from rotationOffset in setTransform; until then both are 0, so updateTransform puts
     * the sprite exactly on the bone's end.
     */
    private float cosAngle;
    private float sinAngle;

    public Bone bone;
    private int texId;

    public final Sprite2D getSprite()
    {
        return sprite;
    }

    public final void setScale(float scale)
    {
        // Only the length scales; the angle offsets stay as they are.
        this.length *= scale;
        sprite.setSizeByPixelScale(scale);
    }

    public final void setTransform(float length, float rotationOffset, float spriteAngle)
    {
        this.length = length;
        this.rotationOffset = rotationOffset;
        this.spriteAngle = spriteAngle;
        this.cosAngle = (float) Math.cos(rotationOffset);
        this.sinAngle = (float) Math.sin(rotationOffset);
    }

    public final void setTexture(int texId)
    {
        this.texId = texId;
        // Each call builds a new Sprite2D in place of the previous one.
        this.sprite = new Sprite2D();
        this.sprite.setTexId(texId);
    }

    public final void updateTransform()
    {
        if (visible)
        {
            // Rotates the bone's unit direction by rotationOffset: direction (1, 0), offset pi/2
            // and length 5 put the sprite 5 units along +y from the bone's end.
            float offsetX = bone.offsetX * cosAngle + bone.offsetY * -sinAngle;
            float offsetY = bone.offsetX * sinAngle + bone.offsetY * cosAngle;
            position.x = offsetX * length + bone.worldPosition.x;
            position.y = offsetY * length + bone.worldPosition.y;
            // The sprite angle: bone angle plus both offsets.
            angle = bone.worldAngle + rotationOffset + spriteAngle;
            sprite.setPosition(position.x, position.y, angle);
        }
    }

    public final void readSpritePose(Vector3 pose)
    {
        if (visible)
        {
            // A hidden node leaves pose unchanged.
            pose.x = sprite.getX();
            pose.y = sprite.getY();
            pose.z = sprite.getAngle();
        }
    }

    public final void render(float elapsedTime)
    {
        if (visible)
        {
            sprite.render(elapsedTime);
        }
    }

    /**
     * Steps back length units along angle minus spriteAngle to find the bone point. With length 10,
     * effective angle 0 and x 5, the bone goes to x -5. The bone is then laid out with both
     * offsets removed from the angle.
     */
    public final void alignToBone(float x, float y, float angle)
    {
        if (visible)
        {
            float cos = (float) Math.cos(angle - spriteAngle);
            float sin = (float) Math.sin(angle - spriteAngle);
            x -= length * cos;
            y -= length * sin;
            bone.layout(x, y, angle - spriteAngle - rotationOffset);
        }
    }
}
