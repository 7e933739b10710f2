/*
 * Base handle for native joint definitions: subclasses pass in the pointer and the ownership flag.
 * setBodyA and setBodyB store body pointers into the definition, and a null body becomes 0.
 * release deletes through the base definition only when it owns it, then zeroes the handle.
 */
package com.talravo;

public class JointDef {
	protected boolean swigCMemOwn;
	private int swigCPtr;

	protected JointDef(int cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static int getCPtr(JointDef def) {
		if (def == null)
			return 0;
		return def.swigCPtr;
	}

	public synchronized void release() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				Box2DWrapJNI.delete_b2JointDef(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public final void setBodyA(Body body) {
		Box2DWrapJNI.b2JointDef_bodyA_set(swigCPtr, Body.getCPtr(body));
	}

	public final void setBodyB(Body body) {
		Box2DWrapJNI.b2JointDef_bodyB_set(swigCPtr, Body.getCPtr(body));
	}

}
