/*
 * A pooled sprite that fades and then shrinks. reset sets life to 1.0, and age lowers it by one
 * per second of elapsed time. The sprite counts as expired at 0.1.
 */
package com.brarotra.bomb.effects;

import com.brarotra.ndk.graphics.Sprite2D;

public final class FadingSprite
{
    protected float life = 1.5f;
    private float scale;
    private final float baseScaleX = 1.0f;
    private final float baseScaleY = 1.0f;
    private float[] color = new float[] { 1.0f, 0, 0 };
    protected Sprite2D sprite = new Sprite2D();

    public final void draw(float elapsedTime)
    {
        // Shrink the sprite during the last part of its life
        if (life < 0.6f)
        {
            // Shrinking starts at life 0.6 and expiry comes at 0.1, which is about half a second,
            // so scale ends near 0.5.
            scale -= elapsedTime;
            sprite.setScale(scale);
        }

        // Alpha also scales the red tint, so the colour darkens as it fades.
        float alpha = life > 1.0f ? 1.0f : life;
        sprite.setColor(alpha * color[0], alpha * color[1], alpha * color[2], alpha);
        sprite.render(elapsedTime);
    }

    public final void reset(float posX, float posY, float height, int texId)
    {
        sprite.setTexId(texId);
        sprite.setHeightConstrainProportion(height);
        sprite.setPosition(posX, posY);
        sprite.setScale(1.0f);
        life = 1.0f;
        scale = 1.0f;
    }

    public final boolean isExpired()
    {
        return life <= 0.1f;
    }

    public final void age(float elapsedTime)
    {
        life -= 1.0f * elapsedTime;
    }
}
