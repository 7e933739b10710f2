/*
 * Owns its native copy when built with cMemoryOwn true, as nextContact does, and frees it once
 * from finalize. With no public release, the copy lives until the object is collected.
 */
package com.talravo;

/** A copy of a contact that began during the last world step. */
public final class Contact {
	protected boolean swigCMemOwn;
	private int swigCPtr;

	protected Contact(int cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	private synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				Box2DWrapJNI.delete_b2Contact(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/** True when either fixture is a sensor. */
	public final boolean isSensor() {
		return Box2DWrapJNI.b2Contact_IsSensor(swigCPtr);
	}

	@Override
	protected final void finalize() {
		delete();
	}

}
