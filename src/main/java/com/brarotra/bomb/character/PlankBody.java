package com.brarotra.bomb.character;

import com.brarotra.framework.graphics.skeleton.SkeletonPart;

/**
 * Builds the same box as BoxBody, using the shared density.
 */
public final class PlankBody extends PhysicsSprite
{
	public PlankBody(SkeletonPart data, float sx, float sy)
	{
		super(data);
		createBox(width * sx, height * sy, density);
	}
}
