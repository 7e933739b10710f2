/*
 * Keeps a node's position and an ordered list of child nodes, and pushes position changes and
 * rendering down through the tree. A node's absolute position is its offset plus its local
 * position. Each child takes its parent's absolute position as its own local position, so
 * setPosition and setOffset recurse through every descendant. addChild links the parent and places
 * the child at once, while removeChild and removeAllChildren clear the child's parent link.
 */
package com.brarotra.framework.node;

import com.brarotra.framework.core.BaseObject;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GroupNode extends BaseObject implements Node
{
	protected float x;
	protected float y;
	/**
	 * Always offsetX + x, recomputed by setPosition and handed to every child as that child's x.
	 */
	protected float absoluteX;
	protected float absoluteY;
	protected float offsetX;
	protected float offsetY;

	protected Node parent;
	protected ArrayList children;

	@Override
	public void removeChild(Node child)
	{
		if (children != null && child != null)
		{
			child.setParent(null);
			children.remove(child);
		}
	}
	
	@Override
	public void render(GL10 gl, float deltaTime)
	{
		renderChildren(gl, deltaTime);
	}
	
	@Override
	public final void setParent(Node parent)
	{
		this.parent = parent;
	}
	
	public final void renderChildren(GL10 gl, float deltaTime)
	{
		if (children != null)
		{
			for (int i = 0; i < children.size(); i++)
			{
				Node node = (Node)children.get(i);
				node.render(gl, deltaTime);
			}
		}
	}
	
	public void addChild(Node child)
	{
		if (child != null)
		{
			if (children == null)
				children = new ArrayList();

			// A child already in the list is ignored, so it is never linked or positioned twice.
			if (!children.contains(child))
			{
				children.add(child);
				child.setParent(this);
				// With offset (10, 0) and x 5 this node's absolute x is 15, so the child's x
				// becomes 15 and its absolute x is its own offset plus 15.
				child.setPosition(absoluteX, absoluteY);
			}
		}
	}

	@Override
	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
		absoluteX = offsetX + x;
		absoluteY = offsetY + y;
		if (children != null)
		{
			for (int i = 0; i < children.size(); i++)
			{
				Node node = (Node)children.get(i);
				node.setPosition(absoluteX, absoluteY);
			}
		}
	}
	
	@Override
	public final void setOffset(float offsetX, float offsetY)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// Reapplies the stored local position so the new offset reaches the absolute position and
		// all children.
		setPosition(x, y);
	}
	
	public void removeAllChildren()
	{
		if (children != null)
		{
			for (int i = 0; i < children.size(); i++)
			{
				Node node = (Node)children.get(i);
				node.setParent(null);
			}
			
			children.clear();
		}
	}

	public final void removeFromParent()
	{
		// The parent's removeChild also clears this node's parent link.
		if (parent != null)
			parent.removeChild(this);
	}
	
	public final float getOffsetX()
	{
		return offsetX;
	}
	
	public final float getOffsetY()
	{
		return offsetY;
	}

	public final float getAbsoluteX()
	{
		return absoluteX;
	}
	
	public final float getAbsoluteY()
	{
		return absoluteY;
	}
}
