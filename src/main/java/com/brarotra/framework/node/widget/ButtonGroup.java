/*
 * Groups Buttons so that one touch presses at most one of them: handleTouch tests the children in
 * the order they were added, presses the first that contains the point, and then locks the group
 * until reset is called.
 */
package com.brarotra.framework.node.widget;

import com.brarotra.framework.node.GroupNode;

/**
 * Presses the first button hit by a touch, then ignores touches until reset().
 */
public class ButtonGroup extends GroupNode
{
	private boolean locked;

	public final void addButton(Button button)
	{
		addChild(button);
	}

	public final void clear()
	{
		removeAllChildren();
	}

	public final void handleTouch(float x, float y)
	{
		if (locked || children == null)
			return;

		for (int i = 0; i < children.size(); i++)
		{
			Button button = (Button) children.get(i);
			if (button.contains(x, y))
			{
				locked = true;
				button.press();
				return;
			}
		}
	}

	public final void reset()
	{
		locked = false;
	}
}
