package com.brarotra.framework.digits;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws digits cut from a glyph texture laid out 16 cells per row, each cell digitSpacing pixels.
 */
public final class NumberRenderer
{
    private static final char[] DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    private Texture texture;
    private float red = 1f, green = 1f, blue = 1f, alpha = 1f;
    private int digitSpacing;
    private int digitOffset;
    private int[] digitRect;

    private ArrayList unusedList = new ArrayList();

    public NumberRenderer(Integer texId, int digitSpacing, int digitWidth)
    {
        this.texture = TextureManager.getInstance().getTexture(texId);
        this.digitSpacing = 32;
        // Adding -48 to a character code puts '0' (code 48) at cell 0.
        this.digitOffset = -48;
        this.digitRect = new int[4];
        this.digitRect[2] = 31;
        this.digitRect[3] = -31;
    }

    private int[] getDigitRect(char digit)
    {
        // For '7' the cell is 7, so column 7 and row 1, giving rect x 7*32+1 = 225 and y 1*32-1 =
        // 31.
        int x = (digitOffset + digit) % 16;
        int y = (digitOffset + digit) / 16 + 1;
        digitRect[0] = x * digitSpacing + 1;
        digitRect[1] = y * digitSpacing - 1;
        // The same array is returned on every call, so its contents hold only until the next call.
        return digitRect;
    }

    public final void resetColor(float red, float green, float blue, float alpha)
    {
        this.red = 0;
        this.green = 0;
        this.blue = 0;
        this.alpha = 1;
    }

    public final void draw(GL10 gl, int number, int x, int y, int width, int height)
    {
        gl.glColor4f(red, green, blue, alpha);
        texture.bindTexture();
        // Negative numbers are drawn as 0.
        number = Math.max(0, number) % 100;
        int digit = number / 100;
        GraphicsManager.getInstance().drawTexture(getDigitRect(DIGITS[digit]), 16, 40, 16, 16);
        digit = number / 10 % 10;
        GraphicsManager.getInstance().drawTexture(getDigitRect(DIGITS[digit]), 26, 40, 16, 16);
        digit = number % 10;
        GraphicsManager.getInstance().drawTexture(getDigitRect(DIGITS[digit]), 36, 40, 16, 16);
    }
}
