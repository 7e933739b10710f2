/*
 * Static forwards to Box2DWrapJNI that take raw native pointers, such as the values of
 * HelperWrapper.getCPtr or Body.getCPtr.
 */
package com.talravo;

public final class JNILibrary {

	public static void setMyHelper(int helper) {
		Box2DWrapJNI.JNILibrary_setMyHelper(helper);
	}

	/** Writes the body's x and y (meters) and angle (radians) to out[1..3]; a dead body leaves out as it is. */
	public static void syncData(int body, float[] out) {
		// out needs at least four entries.
		Box2DWrapJNI.JNILibrary_syncData(body, out);
	}

}
