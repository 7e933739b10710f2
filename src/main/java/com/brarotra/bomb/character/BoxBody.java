package com.brarotra.bomb.character;

import com.brarotra.framework.graphics.skeleton.SkeletonPart;

/**
 * Box fixture from the sprite size, scaled separately per axis.
 */
public final class BoxBody extends PhysicsSprite
{
	public BoxBody(SkeletonPart data, float sx, float sy)
	{
		super(data);
		createBody(width * sx, height * sy);
	}
}
