/*
 * A thin Java handle over a native body, kept as an int pointer that every method passes to
 * Box2DWrapJNI. release only zeroes the handle, so calls made after it pass pointer 0. Vector
 * results are written in place through the Vec2's own native pointer.
 */
package com.talravo;

public final class Body {
	protected boolean swigCMemOwn;
	private int swigCPtr;

	protected Body(int cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Null maps to 0, the native null pointer.
	 */
	public static int getCPtr(Body body) {
		if (body == null)
			return 0;
		return body.swigCPtr;
	}

	/** Drops the handle only; the body stays in the world until World.destroyBody. */
	public synchronized void release() {
		swigCPtr = 0;
	}

	public final void setUserData(int userData) {
		Box2DWrapJNI.b2Body_SetUserData(swigCPtr, userData);
	}

	public final void setType(BodyType type) {
		// Sends the enum ordinal, so BodyType's order must match the native order.
		Box2DWrapJNI.b2Body_SetType(swigCPtr, type.ordinal());
	}

	public final void setPosition(float x, float y) {
		Box2DWrapJNI.b2Body_SetPosition(swigCPtr, x, y);
	}

	public final void setAngle(float angle) {
		Box2DWrapJNI.b2Body_SetAngle(swigCPtr, angle);
	}

	/** Force (fx, fy) applied at the world point (x, y). */
	public final void applyForce(float fx, float fy, float x, float y) {
		Box2DWrapJNI.b2Body_ApplyForce(swigCPtr, fx, fy, x, y);
	}

	public final void setLinearVelocity(float x, float y) {
		Box2DWrapJNI.b2Body_SetLinearVelocity(swigCPtr, x, y);
	}

	public final void getLinearVelocity(Vec2 out) {
		// The result is written into out's native storage instead of being returned, so the call
		// allocates nothing.
		Box2DWrapJNI.b2Body_GetLinearVelocity(swigCPtr, Vec2.getCPtr(out));
	}

	public final void setAngularVelocity(float omega) {
		Box2DWrapJNI.b2Body_SetAngularVelocity(swigCPtr, omega);
	}

	public final void setSleepingAllowed(boolean flag) {
		Box2DWrapJNI.b2Body_SetSleepingAllowed(swigCPtr, flag);
	}

	public final void setAwake(boolean flag) {
		Box2DWrapJNI.b2Body_SetAwake(swigCPtr, flag);
	}

	public final void setActive(boolean flag) {
		Box2DWrapJNI.b2Body_SetActive(swigCPtr, flag);
	}

	/** Sets the filter of every fixture of the body. */
	public final void setFilter(int categoryBits, int maskBits, int groupIndex) {
		Box2DWrapJNI.b2Body_SetFilter(swigCPtr, categoryBits, maskBits, groupIndex);
	}

	public final void getWorldPoint(Vec2 localPoint, Vec2 out) {
		// Both vectors go by native pointer; localPoint is read and out is written.
		Box2DWrapJNI.b2Body_GetWorldPoint(swigCPtr, Vec2.getCPtr(localPoint), Vec2.getCPtr(out));
	}

	public final float getPositionX() {
		return Box2DWrapJNI.b2Body_GetPositionX(swigCPtr);
	}

	public final float getPositionY() {
		return Box2DWrapJNI.b2Body_GetPositionY(swigCPtr);
	}

	public final float getMass() {
		return Box2DWrapJNI.b2Body_GetMass(swigCPtr);
	}

}
