/*
 * Draws a Sprite's texture through GraphicsManager.drawTexture, giving it a crop built from the
 * source texel rectangle and the scaled size around x and y. The source starts as the texture's
 * rect, and setAltasTexCoords replaces it. The tint is applied before the draw and reset to opaque
 * white after it.
 */
package com.brarotra.ndk.graphics;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.ndk.JNILibrary;

import javax.microedition.khronos.opengles.GL10;

/**
 * A rectangle drawn at once in window pixels (y down) through GL_OES_draw_texture, outside the
 * camera. The position is its centre.
 */
public final class OESSprite extends Sprite
{
	public static final int InverseX = 1;

	private int[] source;
	private final int[] crop = new int[4];
	private int mappingType;

	@Override
	public final void setTexture(Texture texture)
	{
		super.setTexture(texture);
		source = texture.rect;
	}

	/**
	 * InverseX mirrors the image horizontally.
	 */
	public final void setMappingType(int mappingType)
	{
		this.mappingType = mappingType;
	}

	/**
	 * The rectangle of texels drawn; it may reach past the image under GL_REPEAT.
	 */
	public final void setAltasTexCoords(int x, int y, int width, int height)
	{
		source = new int[] { x, y, width, height };
	}

	public final void setLeftTop(float left, float top)
	{
		setPosition(left + 0.5f * width, top + 0.5f * height);
	}

	public final void setRect(float left, float top, float width, float height)
	{
		setSize(width, height);
		setLeftTop(left, top);
	}

	public final void drawOES()
	{
		GL10 gl = JNILibrary.gl;
		texture.bindTexture();
		// The image's first row is texel row 0 but the window counts up from the bottom, hence
		// the negative height.
		boolean inverse = mappingType == InverseX;
		// Mirroring starts the crop at the right edge and makes its width negative: a source of
		// (10, 0, 32, 16) gives a crop of (42, 16, -32, -16).
		crop[0] = inverse ? source[0] + source[2] : source[0];
		crop[1] = source[1] + source[3];
		crop[2] = inverse ? -source[2] : source[2];
		crop[3] = -source[3];
		int w = (int) (width * scale);
		int h = (int) (height * scale);
		gl.glColor4f(red, green, blue, alpha);
		// Subtracting half the scaled size makes x and y the centre: a 64x32 sprite at (100, 50)
		// is drawn from (68, 34).
		GraphicsManager.getInstance().drawTexture(crop, (int) x - w / 2, (int) y - h / 2, w, h);
		gl.glColor4f(1, 1, 1, 1);
	}
}
