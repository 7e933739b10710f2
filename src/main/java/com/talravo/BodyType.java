/*
 * Only ordinals reach native code, so reordering the constants changes which type is sent.
 */
package com.talravo;

/** Box2D's body types, in b2BodyType order. */
public enum BodyType {
	STATIC, KINEMATIC, DYNAMIC
}
