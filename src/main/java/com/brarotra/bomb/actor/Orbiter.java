/*
 * Orbiter is a spinning item that carries a gripped ragdoll around its centre on a pendulum rope
 * and throws it off near the top of the circle. initOrbit must run first, because it sets the
 * radius, speed, sprite size and position. attach starts the rope from the ragdoll through
 * startSwing. Each updateSelf then advances the angle and swings the rope by that step's change.
 * When the rope angle comes within π/8 of -π/2, it calls launch.
 */
package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.character.PendulumLimb;
import com.brarotra.bomb.character.PhysicsSprite;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

public final class Orbiter extends PhysicsItem
{
	private static final float collisionRadius = GraphicsManager.toScreenX(0.1f);
	/**
	 * hitTest allows radius plus half of collisionRadius, while isHit allows radius plus the
	 * full collisionRadius.
	 */
	private static final float halfMargin = 0.5f * collisionRadius;
	
	public Orbiter(int id) {
		super(id);
		sprite.setTexId(R.drawable.orbiter);
	}
	
	private float radius;
	private float angularSpeed;
	private float angleDelta;
	private PendulumLimb rope;
	private Sprite2D sprite = new Sprite2D();

	@Override
	public final void onDrag(float dragX, float dragY) {
	}

	@Override
	public final void attach(Ragdoll ragdoll)
	{
		super.attach(ragdoll);
		PhysicsSprite part = ragdoll.getAttachedPart();
		// hitTester gets the offset from the centre to the gripped part. The rope then starts at
		// angle + angleDelta, which equals that offset's own angle.
		hitTester.set(part.getX() - position.x, part.getY() - position.y);
		angleDelta = hitTester.angle() - angle;
		
		rope = ragdoll.startSwing(position.x, position.y, radius, angle + angleDelta);
	}
	
	@Override
	public final void render(GL10 gl, float alpha) {
		sprite.render(alpha);
	}

	@Override
	public final boolean hitTest(float x, float y, Vector2 fingerTrail) {
		return MathUtil.length(x - position.x, y - position.y) < radius + halfMargin;
	}
	
	@Override
	protected final void updateSelf(float time)
	{
		super.updateSelf(time);
		// lastAngle keeps the angle from before this step, so the rope swings by exactly this
		// step's change.
		float lastAngle = angle;
		angle += angularSpeed * time;
		// 6.2831855 is 2π. One correction is enough while a step turns less than a full circle, so
		// the angle stays within ±2π. For example, speed 3.5 with time 0.016 adds 0.056.
		if (angle > 6.2831855f)
			angle -= 6.2831855f;
		else if (angle < -6.2831855f)
			angle += 6.2831855f;
		sprite.setAngle(angle);
		
		if (ragdoll != null)
		{
			// rope is non-null here because attach sets it whenever ragdoll is set.
			rope.swing(position.x, position.y, radius, angle - lastAngle);
			rope.advance(time);
			// Throw the ragdoll off when the rope points roughly straight up
			if (Math.abs(MathUtil.normalizeAngle(rope.getAngle() + 1.5707964f)) < 0.3926991f)
				launch(0, GRAVITY, 125.66371f);
		}
	}
	
	@Override
	public final void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		sprite.setPosition(x, y);
	}
	
	@Override
	public final boolean isHit(float x, float y)
	{
		// While timer is positive, the orbiter cannot be hit at all.
		if (timer > 0) return false;
		return MathUtil.length(x - position.x, y - position.y) < radius + collisionRadius;
	}
	
	public final void initOrbit(float left, float top, float r)
	{
		super.activate();
		this.radius = r;
		sprite.setWidthConstrainProportion(2.0f * r);
		// The speed is random between 0.9π and 1.2π. It is negated when randomInt(2) returns 0, so
		// the spin can go either way.
		angularSpeed = MathUtil.randomFloat(2.8274333f, 3.7699115f);
		if (MathUtil.randomInt(2) == 0)
			angularSpeed = -angularSpeed;
		
		// The given point becomes the centre. depth uses the top edge of the circle: top 300 with
		// r 40 gives 260.
		setPosition(left, top);
		depth = top - r;
	}
	
	@Override
	public final void detach()
	{
		super.detach();
		// updateSelf reads rope only while ragdoll is set.
		rope = null;
	}
}
