/*
 * Draws a sprite with a counter number beside it, starting from zero. setSize derives the digit
 * size from the counter's height and hands RoundController's digit images to the number text;
 * setPosition then places the digits. setValue and increment pass only changed values on to the
 * number text.
 */
package com.brarotra.bomb.game;

import javax.microedition.khronos.opengles.GL10;

import com.brarotra.framework.node.SpriteNode;
import com.brarotra.ndk.graphics.RightAlignedNumberText;

public final class BombCounter extends SpriteNode
{
    private RightAlignedNumberText numberText = new RightAlignedNumberText(2);
    private int value;
    private int digitWidth;
    private int digitHeight;

    /**
     * Goes through setValue, so the text is refreshed, e.g. 9 becomes 10.
     */
    public void increment()
    {
        setValue(value + 1);
    }

    public void setValue(int value)
    {
        // Skips equal values. Because value starts at 0, a first setValue(0) never reaches the
        // number text.
        if (this.value == value)
            return;

        this.value = value;
        numberText.setNumber(value);
    }

    @Override
    public void render(GL10 gl, float parentAlpha)
    {
        // The sprite is drawn first, so the digits appear over it where they overlap.
        sprite.drawOES();

        numberText.render();
    }

    public int getValue()
    {
        return this.value;
    }

    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        // Scales the digits so their height matches the counter's height. Example: DIGIT_HEIGHT 20
        // and height 40 give a scale of 2.
        float scale = height * 1.0f / RoundController.DIGIT_HEIGHT;
        // The casts truncate, e.g. a DIGIT_WIDTH of 15 at scale 1.5 gives 22 px.
        digitWidth = (int) (RoundController.DIGIT_WIDTH * scale);
        digitHeight = (int) (RoundController.DIGIT_HEIGHT * scale);
        numberText.initiate(RoundController.numberText, digitWidth, digitHeight, (int) (RoundController.DIGIT_SPACING * scale));
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        // Uses digitWidth and digitHeight from setSize, so setSize must come first. The number is
        // placed one digit width right of the sprite's right edge and centred vertically.
        numberText.setPosition(absoluteX + this.width * 0.5f + digitWidth, absoluteY - digitHeight * 0.5f);
    }
}
