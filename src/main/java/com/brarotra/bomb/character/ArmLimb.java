package com.brarotra.bomb.character;

import com.brarotra.framework.animation.AnimationPlayer;

/**
 * Places the skeleton root at an absolute point that translate then shifts.
 */
public final class ArmLimb extends BodyPart
{
	private AnimationPlayer sprite2;
	
	public ArmLimb(RagdollRig rig, AnimationPlayer sprite)
	{
		super(rig, null);
		this.sprite2 = sprite;
	}
	
	public final void translate(float changeX, float changeY, float deltaAngle)
	{
		// Moves only when the player isn't fading, so a running blend keeps its target.
		if (sprite2.isNotFading())
		{
			x += changeX;
			y += changeY;
			angle += deltaAngle;
			apply();
		}
	}

	public final void setPose(float x, float y, float angle, float time)
	{
		this.x = x;
		this.y = y;
		this.angle = angle;
		animate(sprite2, time);
	}
}
