/*
 * Locates digits on a sheet inside a texture and draws one digit at a time through
 * GraphicsManager.drawTexture using a crop rectangle. The crop is built from the texture's rect
 * offset, the first cell and the digit index.
 */
package com.brarotra.ndk.graphics;

import com.brarotra.framework.graphics.GraphicsManager;

/**
 * A digit sheet: the digits 0 to 9 side by side in cells of cellWidth by cellHeight texels,
 * from firstCellX on. The last argument has no use in this layout.
 */
public final class TextBuilder
{
	private final Texture texture;
	private final int cellWidth, cellHeight, firstCellX;
	/**
	 * A scratch array reused by every drawDigit call.
	 */
	private final int[] crop = new int[4];

	public TextBuilder(int texId, int cellWidth, int cellHeight, int firstCellX, int unused)
	{
		texture = TextureManager.getInstance().getTexture(texId);
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.firstCellX = firstCellX;
	}

	final void bind()
	{
		texture.bindTexture();
	}

	/**
	 * Draws one digit in window pixels; left and top are its upper-left corner.
	 */
	final void drawDigit(int digit, int left, int top, int width, int height)
	{
		// Digit 3, with firstCellX 10 and cellWidth 20, starts 70 texels from the texture's left
		// edge.
		crop[0] = texture.rect[0] + firstCellX + digit * cellWidth;
		crop[1] = texture.rect[1] + cellHeight;
		crop[2] = cellWidth;
		// The crop origin sits cellHeight below the rect top and its height is negative, so the
		// cell is given bottom edge first.
		crop[3] = -cellHeight;
		GraphicsManager.getInstance().drawTexture(crop, left, top, width, height);
	}
}
