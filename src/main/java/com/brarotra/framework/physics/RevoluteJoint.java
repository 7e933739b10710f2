/*
 * Owns one native revolute joint at a time. Both create paths first destroy any old joint, then
 * convert the anchor from pixels to meters, initialize the definition with the two bodies, and
 * keep a wrapper around the joint that the shared PhysicsWorld creates. destroy passes the handle
 * to PhysicsBody.removeJoint and then clears it.
 */
package com.brarotra.framework.physics;

import com.talravo.Body;
import com.talravo.Joint;
import com.talravo.RevoluteJointDef;
import com.talravo.Vec2;

/**
 * Holds at most one revolute joint. A new create replaces the old joint, and destroy is safe to
 * repeat, also after the joint died with one of its bodies.
 */
public final class RevoluteJoint
{
	/**
	 * One static definition, shared by every instance, for the limit path; create rewrites its
	 * limit fields on every call.
	 */
	private static final RevoluteJointDef limitDef = new RevoluteJointDef();
	private com.talravo.RevoluteJoint joint;

	/**
	 * The anchor is in pixels. lower and upper (radians) limit the angle of b relative to a when
	 * lower < upper; equal limits, as the grip passes, leave the joint free.
	 */
	public final void create(Body a, Body b, float x, float y, float lower, float upper)
	{
		limitDef.setLowerAngle(lower);
		limitDef.setUpperAngle(upper);
		limitDef.setEnableLimit(lower < upper);
		create(limitDef, a, b, x, y);
	}

	final void create(RevoluteJointDef def, Body a, Body b, float x, float y)
	{
		destroy();
		Vec2 anchor = new Vec2(PhysicsWorld.toMeters(x), PhysicsWorld.toMeters(y));
		def.initialize(a, b, anchor);
		joint = new com.talravo.RevoluteJoint(Joint.getCPtr(PhysicsWorld.instance.getWorld().createJoint(def)), false);
	}

	public final void destroy()
	{
		PhysicsBody.removeJoint(joint);
		joint = null;
	}
}
