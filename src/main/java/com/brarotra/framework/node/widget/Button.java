/*
 * The press animation and its inner callback are made once in the constructor and reused by every
 * press. The outer callback is read only when a press ends, so setCallback may change it at any
 * time. With the default pressScale of 1, a press shows no scaling but still delays the callback
 * by 0.1 s.
 */
package com.brarotra.framework.node.widget;

import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;
import com.brarotra.framework.node.SpriteNode;
import com.brarotra.framework.node.action.ScaleAction;

/**
 * A sprite that a ButtonGroup presses: it scales from 1 to pressScale, and when that ends
 * ActionRunner runs the callback and the scale returns to 1.
 */
public class Button extends SpriteNode
{
	private ActionCallback callback;
	private float pressScale = 1.0f;
	private final ScaleAction pressAction = new ScaleAction();

	public Button()
	{
		pressAction.setDuration(0.1f);
		pressAction.setCallback(new ActionCallback()
		{
			@Override
			public void onFinished(ScalableNode node)
			{
				setScale(1.0f);
				if (callback != null)
					callback.onFinished(node);
			}
		});
	}

	public final void setCallback(ActionCallback callback)
	{
		this.callback = callback;
	}

	public final void setPressScale(float pressScale)
	{
		this.pressScale = pressScale;
	}

	/**
	 * True when (x, y) lies within half the size of the centre.
	 */
	public final boolean contains(float x, float y)
	{
		// Uses the unscaled size, e.g. a 64 px wide button at x 100 accepts x from 68 to 132.
		return Math.abs(x - absoluteX) <= width * 0.5f && Math.abs(y - absoluteY) <= height * 0.5f;
	}

	public final void press()
	{
		pressAction.setRange(1.0f, pressScale);
		setAction(pressAction);
		startAction();
	}
}
