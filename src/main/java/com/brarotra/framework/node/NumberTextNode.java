/*
 * Sized node that draws a NumberText at its absolute position and then renders its children,
 * forwarding scale and position changes to the text.
 */
package com.brarotra.framework.node;

import com.brarotra.ndk.graphics.NumberText;

import javax.microedition.khronos.opengles.GL10;

public final class NumberTextNode extends SizedNode
{
	protected NumberText numberText;
	
	@Override
	public final void setScale(float scale)
	{
		super.setScale(scale);
		// The text must be set before calling setScale, because this call has no null check.
		numberText.setScale(scale);
	}
	
	public final void setNumberText(NumberText numberText)
	{
		this.numberText = numberText;
	}
	
	@Override
	public final void render(GL10 gl, float deltaT)
	{
		if (numberText != null)
			numberText.render();
		
		renderChildren(gl, deltaT);
	}
	
	@Override
	public final void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		// The text is placed only after super.setPosition has computed the new absolute position.
		if (numberText != null)
			numberText.setPosition(absoluteX, absoluteY);
	}
}
