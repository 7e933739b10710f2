/*
 * Places NumberText output so that it ends at x, by putting the left edge the measured width
 * before it.
 */
package com.brarotra.ndk.graphics;

/**
 * x is the right edge of the text.
 */
public final class RightAlignedNumberText extends NumberText
{
	public RightAlignedNumberText(int maxDigits)
	{
		super(maxDigits);
	}

	@Override
	protected final float getLeft(float width)
	{
		return x - width;
	}
}
