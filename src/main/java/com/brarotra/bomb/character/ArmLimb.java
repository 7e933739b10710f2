/*
 * Limb that translate moves in relative steps and setPose places outright, after which it fades
 * toward that pose through its own player. It has no anchor, so apply moves the skeleton's root.
 */
package com.brarotra.bomb.character;

import com.brarotra.framework.animation.AnimationPlayer;

public final class ArmLimb extends BodyPart
{
	private AnimationPlayer animation;
	
	public ArmLimb(RagdollRig rig, AnimationPlayer animation)
	{
		super(rig, null);
		this.animation = animation;
	}
	
	public final void translate(float changeX, float changeY, float deltaAngle)
	{
		// Steps that arrive during a fade are dropped rather than saved up.
		if (animation.isNotFading())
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
		animate(animation, time);
	}
}
