/*
 * Draws a row of up to five star sprites, then its children. The stars are placed one sprite width
 * apart, starting at the node's absolute position. increment and decrement keep the count within
 * 0..5; decrement returns true once no stars remain, and fill sets the count to five.
 */
package com.brarotra.bomb.game;

import javax.microedition.khronos.opengles.GL10;

import com.brarotra.bomb.R;
import com.brarotra.framework.node.SpriteNode;

public final class StarCounter extends SpriteNode
{
    private int count;

    public StarCounter(int width)
    {
        setTextureByWidth(R.drawable.ui_star_full, width);
    }

    public void increment()
    {
        if (count < 5)
            count++;
    }

    public void fill(int value)
    {
        count = 5;
    }

    @Override
    public void render(GL10 gl, float parentAlpha)
    {
        for (int i = 0; i < count; i++)
        {
            sprite.setPosition((int) (absoluteX + this.width * i), (int) absoluteY);
            sprite.drawOES();
        }

        renderChildren(gl, parentAlpha);
    }

    public boolean decrement()
    {
        if (count > 0)
            count--;
        return count <= 0;
    }
}
