/*
 * Renderable tree node with a position, an offset, a parent link and child removal.
 */
package com.brarotra.framework.node;

import com.brarotra.framework.graphics.Renderable;

public interface Node extends Renderable
{
	void setPosition(float x, float y);
	
	void setOffset(float x, float y);
	
	void setParent(Node parent);

	void removeChild(Node child);
}
