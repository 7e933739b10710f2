/*
 * Wraps a native mouse joint as a Joint by upcasting its pointer; the base handle never owns it.
 */
package com.talravo;

public final class MouseJoint extends Joint {

	public MouseJoint(int cPtr, boolean cMemoryOwn) {
		super(Box2DWrapJNI.SWIGb2MouseJointUpcast(cPtr), false);
	}

}
