/*
 * Builds the native definition of a revolute joint. The public constructor allocates it. The
 * setters write each field straight into the native struct. initialize fills in the bodies and the
 * anchor. World.createJoint can then take the definition. release frees the native memory at most
 * once, and finalize calls it.
 */
package com.talravo;

public final class RevoluteJointDef extends JointDef {
	private int	swigCPtr;

	public RevoluteJointDef() {
		this(Box2DWrapJNI.new_b2RevoluteJointDef(),
				true);
	}

	private RevoluteJointDef(int cPtr, boolean cMemoryOwn) {
		// The upcast base pointer goes to JointDef as owned, while swigCPtr keeps the derived
		// pointer for the setters below.
		super(Box2DWrapJNI.SWIGb2RevoluteJointDefUpcast(cPtr),
				true);
		swigCPtr = cPtr;
	}

	@Override
	public final synchronized void release() {
		// The pointer is zeroed after the delete, so a second release or finalize does not free it
		// again.
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				Box2DWrapJNI.delete_b2RevoluteJointDef(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.release();
	}

	public final void setLowerAngle(float value) {
		Box2DWrapJNI.b2RevoluteJointDef_lowerAngle_set(swigCPtr, value);
	}

	public final void initialize(Body bodyA, Body bodyB, Vec2 anchor) {
		// A null anchor passes pointer 0, because Vec2.getCPtr returns 0 for null.
		Box2DWrapJNI.b2RevoluteJointDef_Initialize(swigCPtr, Body.getCPtr(bodyA),
				Body.getCPtr(bodyB), Vec2.getCPtr(anchor));
	}

	public final void setUpperAngle(float value) {
		Box2DWrapJNI.b2RevoluteJointDef_upperAngle_set(swigCPtr, value);
	}

	public final void setEnableLimit(boolean value) {
		Box2DWrapJNI.b2RevoluteJointDef_enableLimit_set(swigCPtr, value);
	}

	public final void setMotorSpeed(float value) {
		Box2DWrapJNI.b2RevoluteJointDef_motorSpeed_set(swigCPtr, value);
	}

	public final void setEnableMotor(boolean value) {
		Box2DWrapJNI.b2RevoluteJointDef_enableMotor_set(swigCPtr, value);
	}

	public final void setMaxMotorTorque(float value) {
		Box2DWrapJNI.b2RevoluteJointDef_maxMotorTorque_set(swigCPtr, value);
	}

	@Override
	protected final void finalize() {
		release();
	}

}
