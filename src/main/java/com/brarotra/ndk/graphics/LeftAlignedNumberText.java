/*
 * The NumberText alignment that ignores the width and puts the text's left edge at x.
 */
package com.brarotra.ndk.graphics;

/**
 * x is the left edge of the text.
 */
public final class LeftAlignedNumberText extends NumberText
{
	public LeftAlignedNumberText(int maxDigits)
	{
		super(maxDigits);
	}

	@Override
	protected final float getLeft(float width)
	{
		return x;
	}
}
