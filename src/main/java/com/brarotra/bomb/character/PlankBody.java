/*
 * A skeleton part with a box body of width × sx by height × sy.
 */
package com.brarotra.bomb.character;

import com.brarotra.framework.animation.SpriteNode;

public final class PlankBody extends PhysicsSprite
{
	public PlankBody(SpriteNode data, float sx, float sy)
	{
		super(data);
		createBox(width * sx, height * sy, density);
	}
}
