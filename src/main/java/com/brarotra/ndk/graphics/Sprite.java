/*
 * Base state for drawn quads: texture, premultiplied colour, centre, size and a separate draw
 * scale. The size helpers read getTexWidth and getTexHeight, which subclasses may narrow, for
 * example to one frame, so a texture must be set before they are called. flush only resets the GL
 * blend function.
 */
package com.brarotra.ndk.graphics;

import com.brarotra.ndk.JNILibrary;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured rectangle: its texture, colour, centre and size. Colours are premultiplied, as the
 * blend is (ONE, ONE_MINUS_SRC_ALPHA), so setColor(a) scales all four channels.
 */
public abstract class Sprite
{
	protected Texture texture;
	protected float red = 1, green = 1, blue = 1, alpha = 1;
	/**
	 * width and height are the stored size; scale multiplies them only at draw time.
	 */
	protected float x, y, width, height, scale = 1;

	/**
	 * Sprites draw at once, so nothing waits here to be drawn; false also restores the standard
	 * blend after a special one.
	 */
	public static void flush(boolean keepBlend)
	{
		if (!keepBlend)
			JNILibrary.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void setTexId(int id)
	{
		setTexture(TextureManager.getInstance().getTexture(id));
	}

	/**
	 * A sprite without a size takes the texture's pixel size; one with a size keeps it.
	 */
	public void setTexture(Texture texture)
	{
		this.texture = texture;
		// A zero size marks a sprite that has never been sized, and only then does the texture's
		// size apply: a 64x32 texture gives width 64 and height 32.
		if (width == 0 && height == 0)
			setSizeByPixelScale(1);
	}

	public final Texture getTexture()
	{
		return texture;
	}

	/**
	 * Width and height in texels of what is drawn.
	 */
	protected float getTexWidth()
	{
		return texture.getAltasWidth();
	}

	protected float getTexHeight()
	{
		return texture.getAltasHeight();
	}

	public void setSize(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	public final void setWidthConstrainProportion(float width)
	{
		// Keeps the texture's aspect ratio: width 100 on a 64x32 texture gives height 50.
		setSize(width, width * getTexHeight() / getTexWidth());
	}

	public final void setHeightConstrainProportion(float height)
	{
		// Height 16 on a 64x32 texture gives width 32.
		setSize(height * getTexWidth() / getTexHeight(), height);
	}

	public final void setSizeByPixelScale(float pixelScale)
	{
		setSize(getTexWidth() * pixelScale, getTexHeight() * pixelScale);
	}

	public final float getWidth()
	{
		return width;
	}

	public final float getHeight()
	{
		return height;
	}

	/**
	 * Scales what is drawn; the size stays.
	 */
	public final void setScale(float scale)
	{
		this.scale = scale;
	}

	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public final float getX()
	{
		return x;
	}

	public final float getY()
	{
		return y;
	}

	public final void setColor(float alpha)
	{
		// With premultiplied colour, scaling all channels fades the sprite evenly; 0.5 draws it at
		// half strength.
		setColor(alpha, alpha, alpha, alpha);
	}

	public final void setColor(float red, float green, float blue)
	{
		// Keeps the current alpha.
		setColor(red, green, blue, alpha);
	}

	public final void setColor(float red, float green, float blue, float alpha)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public final void setAlpha(float alpha)
	{
		// Changes alpha alone and leaves red, green and blue as they are; setColor(alpha) scales
		// all four instead.
		this.alpha = alpha;
	}
}
