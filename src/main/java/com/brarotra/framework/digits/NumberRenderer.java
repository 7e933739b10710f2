/*
 * Draws a number as three digits cut from a texture laid out in rows of 16 cells, with one
 * drawTexture call per digit. The color and texture are set once per draw, and one rect array is
 * reused for every digit.
 */
package com.brarotra.framework.digits;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class NumberRenderer
{
    /**
     * Maps a digit value to its character so getDigitRect applies digitOffset to the character
     * code.
     */
    private static final char[] DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    private Texture texture;
    private float red = 1f, green = 1f, blue = 1f, alpha = 1f;
    private int digitSpacing;
    private int digitOffset;
    private int[] digitRect;

    private ArrayList unusedList = new ArrayList();

    public NumberRenderer(Integer texId, int digitSpacing, int digitOffset)
    {
        this.texture = TextureManager.getInstance().getTexture(texId);
        this.digitSpacing = digitSpacing;
        // digitOffset is added to a character code; -48 puts '0' (code 48) at cell 0.
        this.digitOffset = digitOffset;
        // Width is spacing - 1 and height 1 - spacing, so spacing 32 gives 31 and -31; only x and
        // y change per digit.
        this.digitRect = new int[4];
        this.digitRect[2] = digitSpacing - 1;
        this.digitRect[3] = 1 - digitSpacing;
    }

    private int[] getDigitRect(char digit)
    {
        // With offset -48 and spacing 32, '7' is cell 7, so column 7 and row 1, giving rect x
        // 7*32+1 = 225 and y 1*32-1 = 31.
        int x = (digitOffset + digit) % 16;
        int y = (digitOffset + digit) / 16 + 1;
        digitRect[0] = x * digitSpacing + 1;
        digitRect[1] = y * digitSpacing - 1;
        // The same array is returned each time, so a caller must use it before the next call.
        return digitRect;
    }

    public final void setColor(float red, float green, float blue, float alpha)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public final void draw(GL10 gl, int number, int x, int y, int width, int height)
    {
        gl.glColor4f(red, green, blue, alpha);
        texture.bindTexture();
        // Negative numbers are drawn as 0; of larger ones the last three digits are drawn.
        number = Math.max(0, number) % 1000;
        // Leading zeros are drawn, so 7 shows as 007, and digits sit 10 units apart whatever the
        // width.
        int digit = number / 100;
        GraphicsManager.getInstance().drawTexture(getDigitRect(DIGITS[digit]), x, y, width, height);
        digit = number / 10 % 10;
        GraphicsManager.getInstance().drawTexture(getDigitRect(DIGITS[digit]), x + 10, y, width, height);
        digit = number % 10;
        GraphicsManager.getInstance().drawTexture(getDigitRect(DIGITS[digit]), x + 20, y, width, height);
    }
}
