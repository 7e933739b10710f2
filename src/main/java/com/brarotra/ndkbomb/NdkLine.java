/*
 * Holds an int handle to a native line created by new_Line and forwards each call with it. release
 * frees the native line at most once and zeroes the handle; finalize calls release, so a line
 * never released is freed when it is finalized.
 */
package com.brarotra.ndkbomb;

public final class NdkLine {
	private int handle;
	protected boolean ownsHandle;

	public NdkLine() {
		this(NDK_BombJNI.new_Line(), true);
	}

	private NdkLine(int cPtr, boolean cMemoryOwn) {
		ownsHandle = true;
		handle = cPtr;
	}

	/**
	 * Static and handle-free: passes its arguments straight to Line_initiate.
	 */
	public static void initiateLine(int segmentNumber, int resourceId, float width, float unit) {
		NDK_BombJNI.Line_initiate(segmentNumber, resourceId, width, unit);
	}

	/**
	 * Synchronized so release and finalize cannot both delete the line; a second call sees handle
	 * 0 and does nothing, and after release the other methods pass handle 0 to native code.
	 */
	public final synchronized void release() {
		if (handle != 0) {
			if (ownsHandle) {
				ownsHandle = false;
				NDK_BombJNI.delete_Line(handle);
			}
			handle = 0;
		}
	}

	public final void setAlpha(float alpha) {
		NDK_BombJNI.Line_setAlpha(handle, alpha);
	}

	public final void addPoint(float x, float y, boolean prior, int index) {
		NDK_BombJNI.Line_addPoint(handle, x, y, prior, index);
	}

	public final void finishLine() {
		NDK_BombJNI.Line_finishLine(handle);
	}

	public final void render(float alpha) {
		NDK_BombJNI.Line_render(handle, alpha);
	}

	@Override
    protected final void finalize() {
		release();
	}
}
