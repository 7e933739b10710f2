/*
 * Owns one native helper created from a world's pointer and freed once from finalize. The fixture
 * factories return non-owning Fixture handles, or null when the native call returns 0. Contacts
 * are drained with nextContact until it returns null, and each comes back as an owning Contact.
 */
package com.talravo;

/**
 * Native helper of one world: builds fixtures from sizes and materials, and queues the contacts
 * that begin during each step. Box sizes are full widths and heights, in meters.
 */
public final class HelperWrapper {
	protected boolean swigCMemOwn;
	private int swigCPtr;

	public HelperWrapper(World world) {
		swigCMemOwn = true;
		swigCPtr = Box2DWrapJNI.new_HelperWrapper(World.getCPtr(world));
	}

	public static int getCPtr(HelperWrapper helper) {
		if (helper == null)
			return 0;
		return helper.swigCPtr;
	}

	private synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				Box2DWrapJNI.delete_HelperWrapper(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public final Fixture createCircleFixture(Body body, float radius, float density, float friction,
			float restitution) {
		return fixture(Box2DWrapJNI.HelperWrapper_CreateCircleFixture(swigCPtr, Body.getCPtr(body), radius,
				density, friction, restitution));
	}

	/** A box of width by height centred at (dx, dy) in body space and turned by angle. */
	public final Fixture createEdgeFixture(Body body, float width, float height, float dx, float dy,
			float angle, float density, float friction, float restitution) {
		return fixture(Box2DWrapJNI.HelperWrapper_CreateBoxFixture(swigCPtr, Body.getCPtr(body), width, height,
				dx, dy, angle, density, friction, restitution));
	}

	public final Fixture createBoxFixture(Body body, float width, float height, float density,
			float friction, float restitution) {
		// A box centred on the body with no rotation, made by the same native call with zero
		// offset and angle.
		return createEdgeFixture(body, width, height, 0, 0, 0, density, friction, restitution);
	}

	private static Fixture fixture(int cPtr) {
		// Non-owning, so dropping the Fixture never frees native memory.
		return cPtr == 0 ? null : new Fixture(cPtr, false);
	}

	/** The oldest queued contact, or null when the queue is empty. */
	public final Contact nextContact() {
		int cPtr = Box2DWrapJNI.HelperWrapper_NextContact(swigCPtr);
		// Each returned Contact owns its native copy.
		return cPtr == 0 ? null : new Contact(cPtr, true);
	}

	public final void clearContacts() {
		Box2DWrapJNI.HelperWrapper_ClearContacts(swigCPtr);
	}

	@Override
	protected final void finalize() {
		delete();
	}

}
