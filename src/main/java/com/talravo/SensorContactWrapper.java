/*
 * Owns a native sensor contact wrapper, created in the constructor and freed once by delete when
 * finalized. getCPtr gives its raw pointer to other classes in the package, or 0 for null.
 */
package com.talravo;

public final class SensorContactWrapper {
	protected boolean swigCMemOwn;
	private int swigCPtr;

	public SensorContactWrapper() {
		swigCMemOwn = true;
		this.swigCPtr = Box2DWrapJNI.new_b2SensorContactWrapper();
	}

	private SensorContactWrapper(int cPtr, boolean cMemoryOwn) {
		swigCMemOwn = true;
		swigCPtr = cPtr;
	}

	protected static int getCPtr(SensorContactWrapper wrapper) {
		if (wrapper == null)
			return 0;
		return wrapper.swigCPtr;
	}

	/**
	 * After this runs, swigCPtr is 0, so getCPtr returns 0 and later calls do nothing.
	 */
	private synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				Box2DWrapJNI.delete_b2SensorContactWrapper(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	@Override
	protected final void finalize() {
		delete();
	}

}
