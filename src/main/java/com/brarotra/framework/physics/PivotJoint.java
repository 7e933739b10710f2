/*
 * Sets up a revolute joint with an optional motor. attach fills one reused definition with the
 * motor settings and hands it to RevoluteJoint.create, which converts the pixel pivot to meters
 * and replaces any earlier joint. release destroys the joint.
 */
package com.brarotra.framework.physics;

import com.talravo.Body;
import com.talravo.RevoluteJointDef;

/**
 * A free pivot between two bodies, turned by a motor only when a torque is given.
 */
public final class PivotJoint
{
	private final RevoluteJointDef pivotDef = new RevoluteJointDef();
	private final RevoluteJoint pivot = new RevoluteJoint();

	/**
	 * The pivot (x, y) is in pixels; any joint from an earlier attach is removed first.
	 */
	public final void attach(Body a, Body b, float x, float y, float motorSpeed, float maxMotorTorque)
	{
		pivotDef.setMotorSpeed(motorSpeed);
		pivotDef.setMaxMotorTorque(maxMotorTorque);
		// A maximum torque of 0 leaves the motor switched off.
		pivotDef.setEnableMotor(maxMotorTorque != 0);
		pivot.create(pivotDef, a, b, x, y);
	}

	public final void release()
	{
		pivot.destroy();
	}
}
