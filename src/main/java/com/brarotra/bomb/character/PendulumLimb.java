/*
 * Limb that sits on a circle around a center the caller gives, and whose stored angle carries a
 * fixed offset from the swing direction. swing steps it around the circle and applies the result
 * at once, while setPose sets a swing angle and fades to it.
 */
package com.brarotra.bomb.character;

import com.brarotra.bomb.control.BombController;
import com.brarotra.framework.animation.AnimationPlayer;

public final class PendulumLimb extends BodyPart
{
	/**
	 * Taken from unitSize when the limb is built. For example, a unitSize of 20 gives a radius of
	 * 30 before extraReach is added.
	 */
	private float reach = 1.5f * BombController.unitSize;
	
	private float angleOffset;

	private AnimationPlayer animation;
	
	public PendulumLimb(RagdollRig rig, AnimationPlayer animation, float angleOffset)
	{
		super(rig, null);
		this.angleOffset = angleOffset;
		this.animation = animation;
	}
	
	public final float getAngle()
	{
		return angle - angleOffset;
	}
	
	public final void swing(float centerX, float centerY, float extraReach, float deltaAngle)
	{
		if (animation.isNotFading())
		{
			float realReach = reach + extraReach;
			// The angle keeps accumulating, and the offset is removed only to place the limb on
			// the circle.
			angle += deltaAngle;
			x = centerX + realReach * (float)Math.cos(angle - angleOffset);
			y = centerY + realReach * (float)Math.sin(angle - angleOffset);
			apply();
		}
	}
	
	public final void setPose(float centerX, float centerY, float extraReach, float pose, float time)
	{
		float realReach = reach + extraReach;
		
		x = centerX + realReach * (float)Math.cos(pose);
		y = centerY + realReach * (float)Math.sin(pose);
		// Storing pose plus the offset makes getAngle return pose, so a later swing continues from
		// the same direction.
		angle = pose + angleOffset;
		animate(animation, time);
	}
}
