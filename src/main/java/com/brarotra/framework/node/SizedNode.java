package com.brarotra.framework.node;

import com.brarotra.framework.node.action.Action;
import com.brarotra.framework.node.action.ActionRunner;

/**
 * Group node with a size, a scale and one current action.
 */
public abstract class SizedNode extends GroupNode implements ScalableNode
{
    protected float width;
    protected float height;
	protected float scale = 1.0f;
	protected Action action;

	/**
	 * Replaces any previous action without starting it; only startAction hands it to ActionRunner.
	 * The action must not be null.
	 */
	public final void setAction(Action action)
	{
		this.action = action;
		this.action.setTarget(this);
	}
	
	@Override
	public void setScale(float scale)
	{
		this.scale = scale;
	}
	
	public void setSize(float w, float h)
	{
		width = w;
		height = h;
	}
	
	/**
	 * Width 100, height 40 and (10, 10) give offset (60, 30).
	 */
	public final void setCenterPosition(float x, float y)
	{
		setOffset(width / 2.0f + x, height / 2.0f + y);
	}
	
	public final float getWidth()
	{
		return width;
	}
	
	public final float getHeight()
	{
		return height;
	}
	
	// Rebinds the current action to this node and hands it to the runner.
	public final void startAction()
	{
		if (action != null)
		{
			action.setTarget(this);
			ActionRunner.instance.add(action);
		}
	}
}
