/*
 * Keeps the buttons of one dialog in a single group, placed by setCenter. show sets the shown flag
 * and starts every child's slide-in. While the flag is set, render draws the children and
 * handleTouch presses the first child that contains the point. Every child must be a ButtonNode,
 * because both show and handleTouch cast to it.
 */
package com.brarotra.framework.node.widget;

import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.GroupNode;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the ButtonNodes of a dialog. They are drawn and take touches only between show() and
 * hide(); a hit runs the close callback, then presses the button.
 */
public class DialogManager extends GroupNode
{
	private ActionCallback closeCallback;
	private boolean shown;

	public final void setCloseCallback(ActionCallback closeCallback)
	{
		this.closeCallback = closeCallback;
	}

	public final void setCenter(float x, float y)
	{
		setOffset(x, y);
	}

	/**
	 * Starts every button's slide-in.
	 */
	public final void show()
	{
		shown = true;
		for (int i = 0; children != null && i < children.size(); i++)
			((ButtonNode) children.get(i)).slideIn();
	}

	public final void hide()
	{
		shown = false;
	}

	@Override
	public void render(GL10 gl, float deltaTime)
	{
		if (shown)
			renderChildren(gl, deltaTime);
	}

	public final void handleTouch(float x, float y)
	{
		// Because shown is tested in the loop condition, the whole method does nothing after hide
		// has run.
		for (int i = 0; shown && children != null && i < children.size(); i++)
		{
			ButtonNode button = (ButtonNode) children.get(i);
			if (button.contains(x, y))
			{
				if (closeCallback != null)
					closeCallback.onFinished(button);
				button.press();
				return;
			}
		}
	}
}
