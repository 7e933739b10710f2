/*
 * A square obstacle that spawn places by its corner, centring the sprite there, and then gives a
 * static physics box five percent narrower than the sprite.
 */
package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.ndk.graphics.Sprite2D;

public final class DrillBomb extends BodyActor
{
	public DrillBomb(int type)
	{
		super(type);
		sprite = new Sprite2D();
		sprite.setTexId(R.array.altas0_drill_bomb);
	}
	
	public void spawn(float centerX, float centerY, float width)
	{
		super.activate();
		setSize(width, width);
		spriteOffset = 0.71f * width;
		setPosition(centerX + 0.5f * width, centerY + 0.5f * width);
	
		// Runs after setPosition because createBody builds the body at the actor's current
		// position.
		createBody(0.95f * width, 0.95f * width);
		setStaticBody();
	}
}
