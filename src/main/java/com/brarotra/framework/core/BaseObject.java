/*
 * Base for everything that is drawn. It stores a render layer, NORMAL by default, and a visible
 * flag that follows membership in GraphicsManager's render list. setVisible calls add or remove
 * every time, even when the flag does not change, so a repeated setVisible(true) reaches
 * addRenderable again.
 */
package com.brarotra.framework.core;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.RenderLayer;
import com.brarotra.framework.graphics.Renderable;

/**
 * A renderable that is drawn while visible: setVisible puts it on GraphicsManager's render list or
 * takes it off, from the next frame.
 */
public abstract class BaseObject implements Renderable
{
	private RenderLayer layer = RenderLayer.NORMAL;
	private boolean visible;

	@Override
	public RenderLayer getLayer()
	{
		return layer;
	}

	/**
	 * Change the layer only while not visible: the render list finds an object by its layer.
	 */
	public void setLayer(RenderLayer layer)
	{
		this.layer = layer;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
		if (visible)
			GraphicsManager.getInstance().addRenderable(this);
		else
			GraphicsManager.getInstance().removeRenderable(this);
	}

	public final boolean isVisible()
	{
		return visible;
	}
}
