/*
 * Java handle for a native 2D vector. The constructors allocate it, getters and set read and write
 * through the pointer, and finalize frees it once. The protected constructor wraps an existing
 * pointer and always marks it owned, so vectors returned by methods such as getAnchorA are also
 * freed when collected.
 */
package com.talravo;

public final class Vec2 {
	protected boolean swigCMemOwn;
	private int swigCPtr;

	public Vec2() {
		swigCMemOwn = true;
		this.swigCPtr = Box2DWrapJNI.new_b2Vec2__SWIG_0();
	}

	public Vec2(float x, float y) {
		swigCMemOwn = true;
		this.swigCPtr = Box2DWrapJNI.new_b2Vec2__SWIG_1(x, y);
	}

	protected Vec2(int cPtr, boolean cMemoryOwn) {
		swigCMemOwn = true;
		this.swigCPtr = cPtr;
	}

	protected static int getCPtr(Vec2 vec) {
		if (vec == null)
			return 0;
		return vec.swigCPtr;
	}

	/**
	 * Synchronized, so two callers cannot both free the vector.
	 */
	private synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				Box2DWrapJNI.delete_b2Vec2(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public final float getX() {
		return Box2DWrapJNI.b2Vec2_x_get(swigCPtr);
	}

	/**
	 * Writes both components in a single native call.
	 */
	public final void set(float x, float y) {
		Box2DWrapJNI.b2Vec2_Set(swigCPtr, x, y);
	}

	public final float getY() {
		return Box2DWrapJNI.b2Vec2_y_get(swigCPtr);
	}

	@Override
	protected final void finalize() {
		delete();
	}

}
