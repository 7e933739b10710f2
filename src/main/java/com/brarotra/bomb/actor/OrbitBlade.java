/*
 * A round blade that keeps spinning at a random rate of about 2.83 to 3.77 radians per second, in
 * a random direction. When a ragdoll attaches, the blade starts a pendulum tether at orbitRadius
 * from its centre, and each update feeds the blade's angle change into that tether. A drag
 * launches the ragdoll off the attached limb. Hits are accepted within orbitRadius plus a margin
 * around the centre.
 */
package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.character.PendulumLimb;
import com.brarotra.bomb.character.PhysicsSprite;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

public final class OrbitBlade extends PhysicsItem
{
	private static final float hitMargin = GraphicsManager.toScreenX(0.1f);
	private static final float halfMargin = 0.5f * hitMargin;

	private Sprite2D sprite = new Sprite2D();
	private PendulumLimb tether;

	private float orbitRadius;
	private float orbitSpeed;
	private float initialAngle;
	private PhysicsSprite attachedPart;

	public OrbitBlade(int type)
	{
		super(type);
		sprite.setTexId(R.array.altas0_orbit_blade);
	}
	
	@Override
	public void onDrag(float velocityX, float velocityY)
	{
		// Horizontal speed is the drag scaled by DAMPING, vertical speed is GRAVITY, and spin is
		// proportional to the drag.
		launch(velocityX * DAMPING, 1.0f * GRAVITY, 125.66371f * velocityX);
		aim(attachedPart, velocityX, 1.0f);
	}

	@Override
	public void attach(Ragdoll ragdoll)
	{
		super.attach(ragdoll);
		attachedPart = ragdoll.getAttachedPart();
		// hitTester becomes the vector from the blade centre to the attached part. Subtracting the
		// blade's own angle gives an offset, so the tether starts where the part already is, not
		// at the blade's current angle.
		hitTester.set(attachedPart.getX() - position.x, attachedPart.getY() - position.y);
		initialAngle = hitTester.angle() - angle;
		tether = ragdoll.startSwing(position.x, position.y, orbitRadius, angle + initialAngle);
	}
	
	@Override
	public void draw(GL10 gl, float delta)
	{
		sprite.render(delta);
	}

	@Override
	public boolean hitTest(float screenX, float screenY, Vector2 collision)
	{
		// Uses half the margin that isHit uses, so a touch must land nearer the orbit than isHit
		// requires.
		if (MathUtil.length(screenX - position.x, screenY - position.y) < halfMargin + orbitRadius)
			return true;
		return false;
	}

	@Override
	protected void updateSelf(float delta)
	{
		super.updateSelf(delta);
		float prev = angle;
		angle += orbitSpeed * delta;
		// A single add or subtract keeps the angle within plus or minus 2π, because one frame's
		// step is far smaller than a full turn.
		if (angle > 6.2831855f)
			angle -= 6.2831855f;
		else if (angle < -6.2831855f)
			angle += 6.2831855f;
		sprite.setAngle(angle);
		if (ragdoll == null)
			return;
		// The angle step is measured from prev, saved before this frame's change, and is passed
		// along with the orbit centre and radius.
		tether.swing(position.x, position.y, orbitRadius, angle - prev);
		tether.advance(delta);
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		sprite.setPosition(x, y);
	}

	public void spawn(float x, float y, float radius)
	{
		super.activate();
		// The sprite spans the full orbit diameter, and its height follows the texture's
		// proportions.
		sprite.setWidthConstrainProportion(2 * radius);
		orbitRadius = radius;
		
		// The spin is negated when randomInt(2) returns 0, which sets the direction.
		float speed = MathUtil.randomFloat(2.8274333f, 3.7699115f);
		if (MathUtil.randomInt(2) == 0)
			speed = - speed;
		orbitSpeed = speed;

		setPosition(x, y);
		// Set after setPosition, because this class's setPosition does not update depth.
		depth = y - radius;
	}

	@Override
	public boolean isHit(float screenX, float screenY)
	{
		// While timer is positive, the blade refuses every hit.
		if (timer > 0)
			return false;
		if (MathUtil.length(screenX - position.x, screenY - position.y) < hitMargin + orbitRadius)
			return true;
		return false;
	}
	
	@Override
	public void detach()
	{
		super.detach();
		// Drops the tether so that a later attach builds a new one.
		tether = null;
	}
}
