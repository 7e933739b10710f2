package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.ndk.graphics.Sprite2D;

/**
 * One falling half of a broken lightning bar, textured with its side's half of the image. reset
 * places it a quarter of the bar's length out from the center, with random outward speed and spin.
 * Each update applies gravity, moves and rotates it, then draws it.
 */
final class LightningArc
{
	private Sprite2D sprite;
	private boolean left;
	
	private float x, y, z;
	private float velocityX, velocityY;
	private float angularSpeed;

	public LightningArc(boolean left)
	{
		sprite = new Sprite2D();
		sprite.setTexId(R.drawable.lightning);
		if(left)
			sprite.setTexCoords(Lightning.leftTexCoords[0], Lightning.leftTexCoords[1], Lightning.leftTexCoords[2], Lightning.leftTexCoords[3]);
		else
			sprite.setTexCoords(Lightning.rightTexCoords[0], Lightning.rightTexCoords[1], Lightning.rightTexCoords[2], Lightning.rightTexCoords[3]);
		this.left = left;
	}
	
	public void update(float elapsedTime)
	{
		// Velocity updates before position, so even the first frame after reset moves down by
		// tracerSpeed * dt * dt.
		velocityY += Lightning.tracerSpeed * elapsedTime;
		this.x += velocityX * elapsedTime;
		this.y += velocityY * elapsedTime;
		this.z += angularSpeed * elapsedTime;
		
		sprite.setPosition(x, y, z);
		sprite.render(elapsedTime);
	}

	public void reset(float x, float y, float length)
	{
		sprite.setSize(length * 0.5f, Lightning.thickness);

		this.z = 0;
		this.y = y;
		this.velocityY = 0;
		
		if(left)
		{
			// A quarter length out is the middle of that half; length 40 around x 100 puts the
			// left half at 90.
			this.x = x - length * 0.25f;
			this.velocityX = - Lightning.thickness * MathUtil.randomFloat(6, 12);
			angularSpeed = 125.66371f * -MathUtil.randomFloat(0.025f, 0.1f);
		}
		else
		{
			this.x = x + length * 0.25f;
			this.velocityX = Lightning.thickness * MathUtil.randomFloat(6, 12);
			angularSpeed = 125.66371f * MathUtil.randomFloat(0.025f, 0.1f);
		}
		
		sprite.setPosition(this.x, this.y);
	}
}
