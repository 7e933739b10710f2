/*
 * A skeleton part whose physics body is a circle of radius width × s / 2.
 */
package com.brarotra.bomb.character;

import com.brarotra.framework.animation.SpriteNode;

public final class BallBody extends PhysicsSprite
{
	public BallBody(SpriteNode data, float s)
	{
		super(data);
		float local_r = width * s * 0.5f;
		createCircleBody(local_r);
	}
}
