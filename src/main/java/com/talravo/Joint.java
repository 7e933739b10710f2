/*
 * A non-owning handle over a native joint; release only zeroes the pointer. getAnchorA builds a
 * new Vec2 marked as owning its native storage on every call.
 */
package com.talravo;

public class Joint {
	protected boolean swigCMemOwn;
	private int swigCPtr;

	protected Joint(int cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	public static int getCPtr(Joint joint) {
		if (joint == null)
			return 0;
		return joint.swigCPtr;
	}

	/** Drops the handle only; the joint stays in the world until World.destroyJoint. */
	public synchronized void release() {
		swigCPtr = 0;
	}

	public Vec2 getAnchorA() {
		return new Vec2(Box2DWrapJNI.b2Joint_GetAnchorA(swigCPtr), true);
	}

}
