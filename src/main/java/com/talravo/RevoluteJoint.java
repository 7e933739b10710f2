/*
 * Java handle for a native revolute joint. It passes the upcast pointer to Joint with ownership
 * false and keeps its own pointer for joint-specific native calls.
 */
package com.talravo;

public final class RevoluteJoint extends Joint {
	private int swigCPtr;

	public RevoluteJoint(int cPtr, boolean cMemoryOwn) {
		super(Box2DWrapJNI.SWIGb2RevoluteJointUpcast(cPtr),
				false);
		swigCPtr = cPtr;
	}

	@Override
	public synchronized void release() {
		// The pointer is cleared before super.release, so a second release or finalize skips the
		// native delete.
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				Box2DWrapJNI.delete_b2RevoluteJoint(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.release();
	}

	@Override
	public Vec2 getAnchorA() {
		// Each call builds a new Vec2 that owns the returned native vector.
		return new Vec2(Box2DWrapJNI.b2RevoluteJoint_GetAnchorA(swigCPtr),
				true);
	}

	@Override
	protected void finalize() {
		release();
	}

}
