// Stand-in for the native Box2D library behind the com.talravo wrappers: the same functions in Java over jbox2d, with int handles.
package com.talravo;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.callbacks.DestructionListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Filter;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.joints.Joint;
import org.jbox2d.dynamics.joints.JointDef;
import org.jbox2d.dynamics.joints.MouseJointDef;
import org.jbox2d.dynamics.joints.RevoluteJointDef;

/**
 * Handles are ints (0 = null), one per object, never reused. Finalizers release handles from
 * their own thread, hence the synchronized registry. A destroyed body or joint loses its handle
 * (joints and fixtures that die with their body too), so later calls on it do nothing.
 */
public final class Box2DWrapJNI {
	private static final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();
	private static final IdentityHashMap<Object, Integer> handles = new IdentityHashMap<Object, Integer>();
	/**
	 * Only ever counts up, so a freed handle is never given out again, unlike native pointers,
	 * whose memory Box2D's allocator can hand out again after a free.
	 */
	private static int nextHandle = 1;
	private static int myHelper;

	/** Calls on a dead body land on this body of a world that never steps. */
	private static final Body deadBody = new World(new Vec2()).createBody(new BodyDef());
	private static final Vec2 tmp = new Vec2();
	private static final Vec2 tmp2 = new Vec2();
	private static final Filter filter = new Filter();

	private static synchronized int put(Object o) {
		if (o == null)
			return 0;
		Integer h = handles.get(o);
		if (h == null) {
			h = nextHandle++;
			objects.put(h, o);
			handles.put(o, h);
		}
		return h;
	}

	private static synchronized Object get(int h) {
		return objects.get(h);
	}

	private static synchronized void drop(int h) {
		Object o = objects.remove(h);
		if (o != null)
			handles.remove(o);
	}

	private static synchronized void dropObject(Object o) {
		Integer h = handles.remove(o);
		if (h != null)
			objects.remove(h);
	}

	private static Body body(int h) {
		Object o = get(h);
		return o instanceof Body ? (Body) o : deadBody;
	}

	private static Vec2 vec(int h) {
		return (Vec2) get(h);
	}

	/** A helper: the world's contact queue. */
	private static final class Helper implements ContactListener {
		final LinkedList<Boolean> contacts = new LinkedList<Boolean>();

		public void beginContact(org.jbox2d.dynamics.contacts.Contact c) {
			// Contacts are pooled by the world, so only what is needed later is copied.
			contacts.add(c.getFixtureA().isSensor() || c.getFixtureB().isSensor());
		}

		public void endContact(org.jbox2d.dynamics.contacts.Contact c) {
		}

		public void preSolve(org.jbox2d.dynamics.contacts.Contact c, Manifold m) {
		}

		public void postSolve(org.jbox2d.dynamics.contacts.Contact c, ContactImpulse i) {
		}
	}

	/** A queued contact; a fresh object so that each gets its own handle. */
	private static final class ContactCopy {
		final boolean sensor;

		ContactCopy(boolean sensor) {
			this.sensor = sensor;
		}
	}

	// b2Vec2
	public static int new_b2Vec2__SWIG_0() {
		return put(new Vec2());
	}

	public static int new_b2Vec2__SWIG_1(float x, float y) {
		return put(new Vec2(x, y));
	}

	public static void delete_b2Vec2(int vec) {
		drop(vec);
	}

	public static float b2Vec2_x_get(int vec) {
		return vec(vec).x;
	}

	public static float b2Vec2_y_get(int vec) {
		return vec(vec).y;
	}

	public static void b2Vec2_Set(int vec, float x, float y) {
		vec(vec).set(x, y);
	}

	// b2World
	public static int new_b2World(int gravity, boolean doSleep) {
		World world = new World(vec(gravity).clone());
		world.setAllowSleep(doSleep);
		world.setDestructionListener(new DestructionListener() {
			public void sayGoodbye(Joint joint) {
				dropObject(joint);
			}

			public void sayGoodbye(Fixture fixture) {
				dropObject(fixture);
			}
		});
		return put(world);
	}

	public static void delete_b2World(int world) {
		// Only forgets the handle: the jbox2d world and its bodies keep working through their own
		// handles, whereas deleting a native b2World frees every body, joint and fixture it owns.
		drop(world);
	}

	public static int b2World_CreateBody(int world, int bodyDef) {
		return put(((World) get(world)).createBody((BodyDef) get(bodyDef)));
	}

	public static int b2World_CreateJoint(int world, int jointDef) {
		return put(((World) get(world)).createJoint((JointDef) get(jointDef)));
	}

	public static void b2World_Step(int world, float timeStep, int velocityIterations, int positionIterations) {
		((World) get(world)).step(timeStep, velocityIterations, positionIterations);
	}

	public static void b2World_DestroyBody(int world, int body) {
		Object o = get(body);
		if (o instanceof Body) {
			((World) get(world)).destroyBody((Body) o);
			drop(body);
		}
	}

	public static void b2World_DestroyJoint(int world, int joint) {
		Object o = get(joint);
		if (o instanceof Joint) {
			((World) get(world)).destroyJoint((Joint) o);
			drop(joint);
		}
	}

	// b2BodyDef
	public static int new_b2BodyDef() {
		return put(new BodyDef());
	}

	public static void delete_b2BodyDef(int def) {
		drop(def);
	}

	public static void b2BodyDef_type_set(int def, int type) {
		((BodyDef) get(def)).type = BodyType.values()[type];
	}

	public static void b2BodyDef_position_set(int def, float x, float y) {
		((BodyDef) get(def)).position.set(x, y);
	}

	public static void b2BodyDef_angle_set(int def, float angle) {
		((BodyDef) get(def)).angle = angle;
	}

	// b2Body
	public static void b2Body_SetUserData(int body, int userData) {
		body(body).setUserData(userData);
	}

	public static void b2Body_SetType(int body, int type) {
		body(body).setType(BodyType.values()[type]);
	}

	public static void b2Body_SetPosition(int body, float x, float y) {
		Body b = body(body);
		b.setTransform(tmp.set(x, y), b.getAngle());
	}

	public static void b2Body_SetAngle(int body, float angle) {
		Body b = body(body);
		b.setTransform(b.getPosition(), angle);
	}

	public static void b2Body_ApplyForce(int body, float fx, float fy, float x, float y) {
		body(body).applyForce(tmp.set(fx, fy), tmp2.set(x, y));
	}

	public static void b2Body_SetLinearVelocity(int body, float x, float y) {
		body(body).setLinearVelocity(tmp.set(x, y));
	}

	public static void b2Body_GetLinearVelocity(int body, int out) {
		vec(out).set(body(body).getLinearVelocity());
	}

	public static void b2Body_SetAngularVelocity(int body, float omega) {
		body(body).setAngularVelocity(omega);
	}

	public static void b2Body_SetSleepingAllowed(int body, boolean flag) {
		body(body).setSleepingAllowed(flag);
	}

	public static void b2Body_SetAwake(int body, boolean flag) {
		body(body).setAwake(flag);
	}

	public static void b2Body_SetActive(int body, boolean flag) {
		body(body).setActive(flag);
	}

	public static void b2Body_SetFilter(int body, int categoryBits, int maskBits, int groupIndex) {
		filter.categoryBits = categoryBits;
		filter.maskBits = maskBits;
		filter.groupIndex = groupIndex;
		for (Fixture f = body(body).getFixtureList(); f != null; f = f.getNext())
			f.setFilterData(filter);
	}

	public static void b2Body_GetWorldPoint(int body, int localPoint, int out) {
		body(body).getWorldPointToOut(vec(localPoint), vec(out));
	}

	public static float b2Body_GetPositionX(int body) {
		return body(body).getPosition().x;
	}

	public static float b2Body_GetPositionY(int body) {
		return body(body).getPosition().y;
	}

	public static float b2Body_GetMass(int body) {
		return body(body).getMass();
	}

	// b2Joint
	public static int b2Joint_GetAnchorA(int joint) {
		Vec2 anchor = new Vec2();
		Object o = get(joint);
		if (o instanceof Joint)
			((Joint) o).getAnchorA(anchor);
		return put(anchor);
	}

	public static void delete_b2JointDef(int def) {
		drop(def);
	}

	public static void b2JointDef_bodyA_set(int def, int body) {
		((JointDef) get(def)).bodyA = (Body) get(body);
	}

	public static void b2JointDef_bodyB_set(int def, int body) {
		((JointDef) get(def)).bodyB = (Body) get(body);
	}

	// b2RevoluteJoint
	public static int SWIGb2RevoluteJointUpcast(int joint) {
		return joint;
	}

	public static void delete_b2RevoluteJoint(int joint) {
		drop(joint);
	}

	public static int b2RevoluteJoint_GetAnchorA(int joint) {
		return b2Joint_GetAnchorA(joint);
	}

	// b2RevoluteJointDef
	public static int new_b2RevoluteJointDef() {
		return put(new RevoluteJointDef());
	}

	public static int SWIGb2RevoluteJointDefUpcast(int def) {
		return def;
	}

	public static void delete_b2RevoluteJointDef(int def) {
		drop(def);
	}

	private static RevoluteJointDef revoluteDef(int h) {
		return (RevoluteJointDef) get(h);
	}

	public static void b2RevoluteJointDef_Initialize(int def, int bodyA, int bodyB, int anchor) {
		revoluteDef(def).initialize((Body) get(bodyA), (Body) get(bodyB), vec(anchor));
	}

	public static void b2RevoluteJointDef_lowerAngle_set(int def, float value) {
		revoluteDef(def).lowerAngle = value;
	}

	public static void b2RevoluteJointDef_upperAngle_set(int def, float value) {
		revoluteDef(def).upperAngle = value;
	}

	public static void b2RevoluteJointDef_enableLimit_set(int def, boolean value) {
		revoluteDef(def).enableLimit = value;
	}

	public static void b2RevoluteJointDef_motorSpeed_set(int def, float value) {
		revoluteDef(def).motorSpeed = value;
	}

	public static void b2RevoluteJointDef_enableMotor_set(int def, boolean value) {
		revoluteDef(def).enableMotor = value;
	}

	public static void b2RevoluteJointDef_maxMotorTorque_set(int def, float value) {
		revoluteDef(def).maxMotorTorque = value;
	}

	// b2MouseJoint, b2MouseJointDef
	public static int SWIGb2MouseJointUpcast(int joint) {
		return joint;
	}

	public static int new_b2MouseJointDef() {
		return put(new MouseJointDef());
	}

	public static int SWIGb2MouseJointDefUpcast(int def) {
		return def;
	}

	public static void delete_b2MouseJointDef(int def) {
		drop(def);
	}

	public static void b2MouseJointDef_maxForce_set(int def, float value) {
		((MouseJointDef) get(def)).maxForce = value;
	}

	public static void b2MouseJointDef_frequencyHz_set(int def, float value) {
		((MouseJointDef) get(def)).frequencyHz = value;
	}

	public static void b2MouseJointDef_dampingRatio_set(int def, float value) {
		((MouseJointDef) get(def)).dampingRatio = value;
	}

	public static void b2MouseJointDef_target_set(int def, int target) {
		((MouseJointDef) get(def)).target.set(vec(target));
	}

	// b2SensorContactWrapper, contacts
	public static int new_b2SensorContactWrapper() {
		return put(new Object());
	}

	public static void delete_b2SensorContactWrapper(int wrapper) {
		drop(wrapper);
	}

	public static void delete_b2Contact(int contact) {
		drop(contact);
	}

	public static boolean b2Contact_IsSensor(int contact) {
		return ((ContactCopy) get(contact)).sensor;
	}

	// HelperWrapper
	public static int new_HelperWrapper(int world) {
		Helper helper = new Helper();
		((World) get(world)).setContactListener(helper);
		return put(helper);
	}

	public static void delete_HelperWrapper(int helper) {
		drop(helper);
	}

	public static int HelperWrapper_CreateCircleFixture(int helper, int body, float radius, float density,
			float friction, float restitution) {
		CircleShape shape = new CircleShape();
		shape.setRadius(radius);
		return createFixture(body, shape, density, friction, restitution);
	}

	public static int HelperWrapper_CreateBoxFixture(int helper, int body, float width, float height, float dx,
			float dy, float angle, float density, float friction, float restitution) {
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(0.5f * width, 0.5f * height, new Vec2(dx, dy), angle);
		return createFixture(body, shape, density, friction, restitution);
	}

	private static int createFixture(int body, Shape shape, float density, float friction, float restitution) {
		FixtureDef def = new FixtureDef();
		def.shape = shape;
		def.density = density;
		def.friction = friction;
		def.restitution = restitution;
		return put(body(body).createFixture(def));
	}

	public static int HelperWrapper_NextContact(int helper) {
		Boolean sensor = ((Helper) get(helper)).contacts.poll();
		return sensor == null ? 0 : put(new ContactCopy(sensor));
	}

	public static void HelperWrapper_ClearContacts(int helper) {
		((Helper) get(helper)).contacts.clear();
	}

	// JNILibrary
	public static void JNILibrary_setMyHelper(int helper) {
		myHelper = helper;
	}

	public static void JNILibrary_syncData(int body, float[] out) {
		Object o = get(body);
		if (o instanceof Body) {
			Body b = (Body) o;
			out[1] = b.getPosition().x;
			out[2] = b.getPosition().y;
			out[3] = b.getAngle();
		}
	}
}
