/*
 * Represents either a whole image or a sub-rectangle of one, sized from ImageCache or AtlasCache
 * without any GL call. A region keeps a reference to its image Texture, which holds the GL name,
 * filters and wrap modes. Binding any region therefore creates and uploads the shared GL texture
 * once and applies pending parameters, and later binds reuse it. getTexCoords turns rect cells
 * into texture coordinates relative to the image size.
 */
package com.brarotra.ndk.graphics;

import android.graphics.Bitmap;

import com.brarotra.framework.atlas.AtlasCache;
import com.brarotra.framework.atlas.TextureRegion;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.image.ImageCache;
import com.brarotra.ndk.JNILibrary;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A whole image (a drawable or a scanned file), or an atlas region inside one. Sizes come from
 * the image files, so they are known before any GL exists. The pixels go up at the first bind
 * and again after each new context; the regions of one image share its GL texture.
 */
public final class Texture
{
	/**
	 * this for a whole image; otherwise the image Texture that owns the GL state.
	 */
	private final Texture image;
	private final int imageId;
	/**
	 * Fixed at construction, so texture coordinates stay relative to the image even after
	 * setAltasTexCoords narrows rect.
	 */
	private final int imageWidth, imageHeight;
	/** x, y, width, height in texels of the image. */
	int[] rect;
	/**
	 * 0 means not uploaded yet; binding only reads and writes the image's copy.
	 */
	int name;

	private int minFilter = GL10.GL_LINEAR, magFilter = GL10.GL_LINEAR;
	private int wrapS = GL10.GL_CLAMP_TO_EDGE, wrapT = GL10.GL_CLAMP_TO_EDGE;
	/**
	 * Set when filters or wrap modes change, or after an upload, so the next bind applies them
	 * exactly once.
	 */
	private boolean paraChanged;

	Texture(int id)
	{
		if (AtlasCache.getInstance().hasRegion(id))
		{
			TextureRegion region = AtlasCache.getInstance().getRegion(id);
			imageId = region.getTextureId();
			// Going through TextureManager gives every region of one image the same image Texture.
			image = TextureManager.getInstance().getTexture(imageId);
			rect = new int[] { region.getX(), region.getY(), region.getWidth(), region.getHeight() };
		}
		else
		{
			imageId = id;
			image = this;
			Vector2 size = ImageCache.getInstance().getSize(id);
			rect = new int[] { 0, 0, (int) size.x, (int) size.y };
		}
		// For a whole image, image is this and its rect was just filled, so it reads its own size.
		imageWidth = image.rect[2];
		imageHeight = image.rect[3];
	}

	public final int getAltasWidth()
	{
		return rect[2];
	}

	public final int getAltasHeight()
	{
		return rect[3];
	}

	/**
	 * Narrows this texture to a rectangle of texels of its image.
	 */
	public final void setAltasTexCoords(int x, int y, int width, int height)
	{
		// The new rect is in image texels, not relative to the old one, and the image size used
		// for coordinates stays the same.
		rect = new int[] { x, y, width, height };
	}

	/**
	 * Filters and wrap modes of the image's GL texture (GL_REPEAT tiles the whole image).
	 */
	public final void setGLPara(int minFilter, int magFilter, int wrapS, int wrapT)
	{
		image.minFilter = minFilter;
		image.magFilter = magFilter;
		image.wrapS = wrapS;
		image.wrapT = wrapT;
		image.paraChanged = true;
	}

	public final void bindTexture()
	{
		GL10 gl = JNILibrary.gl;
		// First bind after creation or invalidate: generate a name, bind it and upload the pixels
		// while it is bound.
		if (image.name == 0)
		{
			int[] names = new int[1];
			gl.glGenTextures(1, names, 0);
			image.name = names[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, image.name);
			JNILibrary.texImage2D(imageId);
			// A fresh texture object starts with default parameters, so the stored ones must be
			// applied again.
			image.paraChanged = true;
		}
		else
			gl.glBindTexture(GL10.GL_TEXTURE_2D, image.name);

		if (image.paraChanged)
		{
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, image.minFilter);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, image.magFilter);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, image.wrapS);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, image.wrapT);
			image.paraChanged = false;
		}
	}

	/**
	 * Writes u0, v0, u1, v1 of cell `cell` of `cells` equal cells side by side in this texture.
	 */
	final void getTexCoords(float[] uv, int cell, int cells)
	{
		// Cell 1 of 4, in a rect at x 0 with width 128 inside a 256-wide image, gives u from 0.125
		// to 0.25; v spans the rect's full height.
		float cellWidth = (float) rect[2] / cells;
		uv[0] = (rect[0] + cell * cellWidth) / imageWidth;
		uv[1] = (float) rect[1] / imageHeight;
		uv[2] = (rect[0] + (cell + 1) * cellWidth) / imageWidth;
		uv[3] = (float) (rect[1] + rect[3]) / imageHeight;
	}

	/**
	 * Uploads an ARGB_8888 bitmap (premultiplied, RGBA in memory) to the GL_TEXTURE_2D bound, at
	 * level 0, through the GL object.
	 */
	public static void texImage2D(GL10 gl, Bitmap bitmap)
	{
		// Four bytes per pixel, matching ARGB_8888.
		ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getWidth() * bitmap.getHeight() * 4);
		bitmap.copyPixelsToBuffer(pixels);
		// copyPixelsToBuffer leaves the position at the end, so it is rewound before GL reads the
		// buffer.
		pixels.position(0);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
	}
}
