/*
 * Declares native functions for a line object identified by an int handle: new_Line returns a
 * handle, delete_Line frees it, and every other Line_ call takes it as the first argument, except
 * Line_initiate.
 */
package com.brarotra.ndkbomb;

class NDK_BombJNI {

	public final static native int new_Line();

	public final static native void delete_Line(int jarg1);

	public final static native void Line_initiate(int jarg1, int jarg2, float jarg3, float jarg4);

	public final static native void Line_setAlpha(int jarg1, float jarg2);

	public final static native void Line_finishLine(int jarg1);

	public final static native void Line_addPoint(int jarg1, float jarg2, float jarg3, boolean jarg4, int jarg5);

	public final static native void Line_render(int jarg1, float jarg2);
}
