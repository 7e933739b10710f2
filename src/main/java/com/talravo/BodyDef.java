/*
 * Owns a native body definition allocated in the constructor, and its setters write the fields
 * through Box2DWrapJNI. release frees it only once, guarded by swigCMemOwn and the zeroed pointer,
 * so repeated calls do nothing. finalize calls release for objects that were never released
 * explicitly.
 */
package com.talravo;

public final class BodyDef {
	protected boolean swigCMemOwn;
	private int swigCPtr;

	public BodyDef() {
		swigCMemOwn = true;
		swigCPtr = Box2DWrapJNI.new_b2BodyDef();
	}

	protected static int getCPtr(BodyDef def) {
		if (def == null)
			return 0;
		return def.swigCPtr;
	}

	public synchronized void release() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				Box2DWrapJNI.delete_b2BodyDef(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public final void setType(BodyType type) {
		Box2DWrapJNI.b2BodyDef_type_set(swigCPtr, type.ordinal());
	}

	public final void setPosition(float x, float y) {
		Box2DWrapJNI.b2BodyDef_position_set(swigCPtr, x, y);
	}

	public final void setAngle(float angle) {
		Box2DWrapJNI.b2BodyDef_angle_set(swigCPtr, angle);
	}

	@Override
	protected final void finalize() {
		release();
	}

}
