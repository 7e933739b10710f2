/*
 * Owns a native physics world. The constructor allocates it with gravity and a sleep flag.
 * createBody and createJoint return wrappers that do not own their objects, since the world holds
 * them. step advances the simulation. The destroy methods remove objects through the world.
 * finalize frees the world once.
 */
package com.talravo;

public final class World {
	protected boolean swigCMemOwn;
	private int swigCPtr;

	private World(int cPtr, boolean cMemoryOwn) {
		swigCMemOwn = true;
		swigCPtr = cPtr;
	}

	public World(Vec2 gravity, boolean doSleep) {
		// The gravity vector is passed by pointer, and null becomes 0.
		this(Box2DWrapJNI.new_b2World(Vec2.getCPtr(gravity), doSleep), true);
	}

	protected static int getCPtr(World world) {
		if (world == null)
			return 0;
		return world.swigCPtr;
	}

	private synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				Box2DWrapJNI.delete_b2World(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public final Body createBody(BodyDef bodyDef) {
		int cPtr = Box2DWrapJNI.b2World_CreateBody(swigCPtr, BodyDef.getCPtr(bodyDef));
		// Gives null when native creation returns 0. Otherwise the Body wrapper does not own the
		// native body, so collecting it leaves the body in the world.
		return cPtr == 0 ? null : new Body(cPtr, false);
	}

	public final Joint createJoint(JointDef jointDef) {
		int cPtr = Box2DWrapJNI.b2World_CreateJoint(swigCPtr, JointDef.getCPtr(jointDef));
		// Always wraps the result as a base Joint, even when the definition is a RevoluteJointDef.
		return cPtr == 0 ? null : new Joint(cPtr, false);
	}

	public final void step(float timeStep, int velocityIterations, int positionIterations) {
		// The two counts set how many velocity and position iterations each step runs.
		Box2DWrapJNI.b2World_Step(swigCPtr, timeStep, velocityIterations, positionIterations);
	}

	public final void destroyBody(Body body) {
		Box2DWrapJNI.b2World_DestroyBody(swigCPtr, Body.getCPtr(body));
	}

	public final void destroyJoint(Joint joint) {
		Box2DWrapJNI.b2World_DestroyJoint(swigCPtr, Joint.getCPtr(joint));
	}

	@Override
	protected final void finalize() {
		delete();
	}

}
