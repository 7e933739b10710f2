/*
 * Allocates a native mouse joint definition and keeps two pointers: its own, used by the
 * mouse-specific setters, and the upcast one in JointDef, used by setBodyA and setBodyB. release
 * frees the definition with the mouse-specific delete and clears the shared swigCMemOwn first, so
 * the following super.release only zeroes the base pointer.
 */
package com.talravo;

public final class MouseJointDef extends JointDef {
	/**
	 * Hides JointDef's pointer; this one is the derived pointer used by the mouse-specific calls.
	 */
	private int swigCPtr;

	public MouseJointDef() {
		this(Box2DWrapJNI.new_b2MouseJointDef(), true);
	}

	private MouseJointDef(int cPtr, boolean cMemoryOwn) {
		super(Box2DWrapJNI.SWIGb2MouseJointDefUpcast(cPtr), true);
		swigCPtr = cPtr;
	}

	@Override
	public final synchronized void release() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				Box2DWrapJNI.delete_b2MouseJointDef(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.release();
	}

	public final void setMaxForce(float value) {
		Box2DWrapJNI.b2MouseJointDef_maxForce_set(swigCPtr, value);
	}

	public final void setFrequencyHz(float value) {
		Box2DWrapJNI.b2MouseJointDef_frequencyHz_set(swigCPtr, value);
	}

	public final void setDampingRatio(float value) {
		Box2DWrapJNI.b2MouseJointDef_dampingRatio_set(swigCPtr, value);
	}

	public final void setTarget(Vec2 target) {
		Box2DWrapJNI.b2MouseJointDef_target_set(swigCPtr, Vec2.getCPtr(target));
	}

	@Override
	protected final void finalize() {
		release();
	}

}
