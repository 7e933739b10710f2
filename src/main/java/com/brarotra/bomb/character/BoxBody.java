/*
 * A skeleton part with a box body of width × sx by height × sy.
 */
package com.brarotra.bomb.character;

import com.brarotra.framework.animation.SpriteNode;

public final class BoxBody extends PhysicsSprite
{
	public BoxBody(SpriteNode data, float sx, float sy)
	{
		super(data);
		createBody(width * sx, height * sy);
	}
}
