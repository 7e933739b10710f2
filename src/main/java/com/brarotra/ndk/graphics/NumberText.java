/*
 * Stores a number as its decimal digits and draws each one with TextBuilder.drawDigit, a fixed
 * step apart. Subclasses only choose where the text starts, through getLeft. initiate must be
 * called before render, because render uses the builder.
 */
package com.brarotra.ndk.graphics;

/**
 * A whole number drawn at once in window pixels with the digits of a TextBuilder. It shows 0 until
 * a number is set; a number with more digits than it holds keeps its last ones.
 */
public abstract class NumberText
{
	private final int[] digits;
	private int length = 1;
	private TextBuilder builder;
	private int digitWidth, digitHeight, spacing;
	protected float x, y;
	private float scale = 1;

	public NumberText(int maxDigits)
	{
		digits = new int[maxDigits];
	}

	/**
	 * spacing is the step from one digit to the next.
	 */
	public final void initiate(TextBuilder builder, int digitWidth, int digitHeight, int spacing)
	{
		this.builder = builder;
		this.digitWidth = digitWidth;
		this.digitHeight = digitHeight;
		this.spacing = spacing;
	}

	public final void setNumber(int number)
	{
		// Negative numbers are clamped to 0, so -5 shows as 0.
		String text = Integer.toString(Math.max(number, 0));
		length = Math.min(text.length(), digits.length);
		for (int i = 0; i < length; i++)
			digits[i] = text.charAt(text.length() - length + i) - '0';
	}

	public final void setNumber(float number)
	{
		setNumber((int) number);
	}

	/**
	 * y is the top edge; what x marks depends on the alignment.
	 */
	public final void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public final void setScale(float scale)
	{
		this.scale = scale;
	}

	/**
	 * The left edge of a text of the given width.
	 */
	protected abstract float getLeft(float width);

	public final void render()
	{
		float step = spacing * scale;
		int width = (int) (digitWidth * scale);
		int height = (int) (digitHeight * scale);
		// The width spans one step per gap plus the full width of the last digit: 3 digits with
		// step 10 and width 8 give 28.
		float left = getLeft(step * (length - 1) + width);
		builder.bind();
		for (int i = 0; i < length; i++)
			builder.drawDigit(digits[i], (int) (left + step * i), (int) y, width, height);
	}
}
