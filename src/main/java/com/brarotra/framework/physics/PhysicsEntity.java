/*
 * Keeps an Entity and its PhysicsBody in step in both directions. The position and angle setters
 * update the Entity fields and then the body, while updatePhysics reads the simulated state back
 * into position and angle. Velocities read from the body are converted with PhysicsWorld.toPixels.
 * onRemove destroys the body before the Entity's own removal. Subclasses call initBody after
 * setting position and angle.
 */
package com.brarotra.framework.physics;

import com.talravo.Body;
import com.talravo.Vec2;
import com.brarotra.framework.entity.Entity;
import com.brarotra.framework.event.EventListener;
import com.brarotra.framework.geometry.Vector2;

/**
 * An entity carried by one physics body. The setters move the body with the entity, and
 * updatePhysics copies the simulated position and angle back. All values are pixels, except
 * angles in radians.
 */
public abstract class PhysicsEntity extends Entity implements EventListener
{
	/**
	 * One scratch vector shared by every instance, so getVelocity allocates nothing per call.
	 */
	private static final Vec2 tmpVelocity = new Vec2();
	private final PhysicsBody body = new PhysicsBody();
	private final Vector2 anchor = new Vector2();

	/**
	 * Creates a dynamic body at the current position and angle; the subclass adds the fixture.
	 */
	protected final void initBody()
	{
		// createBody passes its last argument on as the body angle.
		body.createBody(0, position.x, position.y, angle);
	}

	public final Body getBody()
	{
		return body.getBody();
	}

	public final void setFilter(int categoryBits, int maskBits, int groupIndex)
	{
		body.setFilter(categoryBits, maskBits, groupIndex);
	}

	public final void setAwake(boolean awake)
	{
		body.setAwake(awake);
	}

	public void setVelocity(float x, float y)
	{
		body.setLinearVelocity(x, y);
	}

	public final void getVelocity(Vector2 out)
	{
		Body b = body.getBody();
		// When there is no body, out keeps whatever value it already held.
		if (b != null)
		{
			b.getLinearVelocity(tmpVelocity);
			out.set(PhysicsWorld.toPixels(tmpVelocity.getX()), PhysicsWorld.toPixels(tmpVelocity.getY()));
		}
	}

	public final void setAngularVelocity(float velocity)
	{
		body.setAngularVelocity(velocity);
	}

	public final void resetMotion()
	{
		body.resetMotion();
	}

	/**
	 * A disabled body sleeps: it holds still until a velocity wakes it. Its owner draws and ticks
	 * it, so it stays off the render list.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		setAwake(enabled);
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		body.setPosition(x, y);
	}

	@Override
	public void setAngle(float angle)
	{
		super.setAngle(angle);
		body.setRotation(angle);
	}

	public final void setTransform(float x, float y, float angle)
	{
		// Goes through the overridable setters, so any subclass override also sees the transform.
		setPosition(x, y);
		setAngle(angle);
	}

	public void updatePhysics()
	{
		if (body.getBody() == null)
			return;
		// The synced array holds x and y in meters at indices 1 and 2 and the angle at index 3.
		// Index 0 is not read here.
		float[] data = body.syncFromNative();
		position.set(PhysicsWorld.toPixels(data[1]), PhysicsWorld.toPixels(data[2]));
		angle = data[3];
	}

	public abstract float getTop();

	/**
	 * The grip point: the middle of the top edge, turned with the body.
	 */
	public final float getAnchorX()
	{
		return updateAnchor().x;
	}

	public final float getAnchorY()
	{
		return updateAnchor().y;
	}

	private Vector2 updateAnchor()
	{
		// With a height of 40 the local point is (0, -20). transformPoint then applies the body's
		// transform and writes the result back into anchor itself.
		anchor.set(0, -0.5f * getHeight());
		PhysicsBody.transformPoint(body.getBody(), anchor, anchor);
		return anchor;
	}

	@Override
	protected void onRemove()
	{
		body.destroy();
		super.onRemove();
	}
}
