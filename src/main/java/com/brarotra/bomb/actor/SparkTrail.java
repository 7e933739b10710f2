/*
 * An invisible item that, once attached, moves with the ragdoll in a superman pose while a shared
 * spark effect trails beneath it. It drifts by GRAVITY vertically and by any drag horizontally.
 * Each time the pose animation ends it restarts a variant and resets the timer. When two seconds
 * pass without a reset, emission drops and launch runs with the stored velocities. The spark
 * effect is only updated in draw, and the item deactivates once that update reports it finished.
 */
package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.character.ArmLimb;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.effects.SparkEffect;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.framework.geometry.Vector2;

import javax.microedition.khronos.opengles.GL10;

public final class SparkTrail extends PhysicsItem
{
	private static final float size = 4 * BombController.unitSize;
	private static final float smallSize = 0.4f * BombController.unitSize;
	private static final float offsetY = 1.0f * size;
	private static final float emitterOffset = 0.4f * smallSize;
	/**
	 * One effect is shared by every SparkTrail; attach resets it, so two trails running at once
	 * would share the same particles.
	 */
	private static SparkEffect particles = new SparkEffect(R.array.altas0_spark, size, 3);

	private ArmLimb joint;
	private float timer2;
	private float velX;
	private float velY;
	private float velAngle;
	static
	{
		particles.flash(0.8f, 1.0f, 1.0f, 1.0f);
		particles.fade(0.0f, 0.5f, 0.5f, 0.5f);
	}

	public SparkTrail(int type)
	{
		super(type);
		setSize(size, size);
	}
	
	@Override
	public void onDrag(float velocityX, float velocityY)
	{
		// A drag only changes horizontal speed and spin; they take effect on the next update or
		// launch, and velY stays unchanged.
		velX = velocityX * DAMPING;
		velAngle = 125.66371f * velocityX;
	}

	@Override
	public void attach(Ragdoll ragdoll)
	{
		super.attach(ragdoll);
		// The item activates itself at the head here, not through a spawn method like the other
		// items.
		super.activate();
		setPosition(ragdoll.getHeadX(), ragdoll.getY());
		joint = ragdoll.startSuperman(position.x, position.y, 0);
		Feedback.instance.playStart();
		
		particles.reset();
		particles.setEmissionRate(40.0f);
		velX = 0;
		velY = 1.0f * GRAVITY;
		velAngle = 0;
		// Starting at -1 keeps draw from updating particles for the first second, unless the pose
		// ends sooner and resets timer2 to 0.
		timer2 = -1;
	}
	
	@Override
	public void draw(GL10 gl, float delta)
	{
		// Once update reports that the effect is finished, the item deactivates; this follows the
		// near-zero emission set after the ride.
		if (timer2 >= 0 && !particles.update(delta))
			deactivate();
	}
	
	@Override
	public boolean hitTest(float screenX, float screenY, Vector2 collision)
	{
		return false;
	}

	@Override
	protected void updateSelf(float delta)
	{
		super.updateSelf(delta);
		if (ragdoll == null)
			return;
		float newX = position.x + delta * velX;
		float newY = position.y + delta * velY;
		setPosition(newX, newY);
		timer2 += delta;
		// While attached, the joint follows this item. Afterwards emission is set near zero and
		// launch runs on every later frame while ragdoll is set.
		if (timer2 < 2.0f)
		{
			joint.setPosition(position.x, position.y, 0);
			joint.apply();
			if (!joint.advance(delta))
			{
				joint.animateAt(ragdoll.getRig().superman2, position.x, position.y, 0, 0.1f);
				// Resetting to 0 gives each new pose cycle a fresh two seconds before the launch
				// branch runs.
				timer2 = 0;
				Feedback.instance.playBurst();
			}
			// When tryWrap returns true, the item snaps back to the head so both stay together.
			if (ragdoll.tryWrap(velX))
				setPosition(ragdoll.getHeadX(), ragdoll.getY());
			particles.setPosition(position.x, position.y + offsetY, smallSize, emitterOffset);
			// Depth follows the camera centre rather than the item's own position.
			depth = BombController.camera.getCenterY();
		}
		else
		{
			particles.setEmissionRate(0.000001f);
			launch(velX, velY, velAngle);
			BombController.instance.setHangTime(1.5f);
		}
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		// Depth sits a full height above the item's position.
		depth = position.y - height;
	}
	
	@Override
	public boolean isBlocking()
	{
		return false;
	}
	
	@Override
	public boolean isHit(float screenX, float screenY)
	{
		return false;
	}

	@Override
	public void detach()
	{
		super.detach();
		// Detach also returns the controller to normal, whatever ended the ride.
		BombController.instance.returnToNormal();
		joint = null;
	}
}
