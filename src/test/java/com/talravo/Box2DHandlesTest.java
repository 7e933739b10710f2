/*
 * Builds a fresh world per test with gravity (0, 10), so y grows as bodies fall, and drives it
 * only through the com.talravo wrappers. body(), ball() and floor() create bodies with fixtures,
 * and run() steps the world. The tests then read positions back, destroy bodies and joints in
 * awkward orders, call through stale wrappers and set collision filters, checking that each handle
 * stays tied to its own object.
 */
package com.talravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The SWIG-style wrappers over the Box2D stand-in, with gravity pointing down the screen (+y). */
public class Box2DHandlesTest {
	private final World world = new World(new Vec2(0, 10), true);
	private final HelperWrapper helper = new HelperWrapper(world);

	private Body body(BodyType type, float x, float y) {
		BodyDef def = new BodyDef();
		def.setType(type);
		def.setPosition(x, y);
		Body b = world.createBody(def);
		// The def is released as soon as the body exists, because creating a body copies what it
		// needs from the def.
		def.release();
		return b;
	}

	private Body ball(float x, float y) {
		Body b = body(BodyType.DYNAMIC, x, y);
		helper.createCircleFixture(b, 0.5f, 1f, 0.3f, 0f);
		return b;
	}

	private Body floor(float y) {
		Body b = body(BodyType.STATIC, 0, y);
		helper.createBoxFixture(b, 20f, 1f, 0f, 0.5f, 0f);
		return b;
	}

	private void run(float seconds) {
		// Takes seconds * 60 steps of 1/60 s each, so run(0.5f) takes 30 steps.
		for (int i = 0; i < seconds * 60; i++)
			world.step(1 / 60f, 5, 10);
	}

	@Test
	public void bodyFallsUnderGravityAndSyncDataReadsItBack() {
		Body b = ball(1f, 2f);
		run(1f);
		// out[0] is preset to -7 to show that syncData writes only x, y and angle into out[1..3].
		float[] out = { -7f, 0, 0, 0 };
		JNILibrary.syncData(Body.getCPtr(b), out);
		assertEquals(-7f, out[0], 0f);
		assertEquals(1f, out[1], 1e-4f);
		// After 60 steps at g = 10, y has grown by the sum of i * 10/3600 for i = 1..60, about
		// 5.08, so it ends near 7.
		assertEquals(2f + 5f, out[2], 0.3f);
		assertEquals(b.getPositionY(), out[2], 0f);
	}

	@Test
	public void destroyingABodyKillsItsJointsAndLaterJointDestroyIsHarmless() {
		Body a = body(BodyType.STATIC, 0, 0), b = ball(1f, 0f);
		RevoluteJointDef def = new RevoluteJointDef();
		def.initialize(a, b, new Vec2(0, 0));
		Joint joint = world.createJoint(def);
		assertNotNull(joint);
		// Destroying the body already takes its joint with it, so destroying that joint or the
		// body again must do nothing.
		world.destroyBody(b);
		world.destroyJoint(joint);
		world.destroyBody(b);
		run(0.5f);
		Body c = ball(5f, 0f);
		def.initialize(a, c, new Vec2(5, 0));
		world.destroyJoint(world.createJoint(def));
		run(0.5f);
		// Free of any joint, c falls about 1.29 units in 30 steps; a joint to the static body
		// pinned at c's centre would have held it near 0.
		assertTrue(c.getPositionY() > 1f);
	}

	@Test
	public void callsOnADestroyedBodyDoNothing() {
		Body b = ball(3f, 4f);
		int handle = Body.getCPtr(b);
		world.destroyBody(b);
		b.setPosition(9f, 9f);
		b.setLinearVelocity(1f, 1f);
		b.setFilter(0, 0, 0);
		// The -1 presets stay only if syncData writes nothing for the destroyed handle.
		float[] out = { 0, -1f, -1f, -1f };
		JNILibrary.syncData(handle, out);
		assertEquals(-1f, out[1], 0f);
		assertEquals(-1f, out[3], 0f);
	}

	@Test
	public void releasedHandlesAreNotReused() {
		BodyDef def = new BodyDef();
		int old = BodyDef.getCPtr(def);
		def.release();
		// Releasing a def zeroes the handle its wrapper holds.
		assertEquals(0, BodyDef.getCPtr(def));
		BodyDef next = new BodyDef();
		assertNotEquals(old, BodyDef.getCPtr(next));
		Body gone = ball(0f, 0f);
		world.destroyBody(gone);
		Body fresh = ball(2f, 0f);
		assertNotEquals(Body.getCPtr(gone), Body.getCPtr(fresh));
		// A call through the stale wrapper must not reach fresh, so fresh keeps x = 2.
		gone.setPosition(50f, 50f);
		assertEquals(2f, fresh.getPositionX(), 0f);
	}

	@Test
	public void defaultFilterCollidesAndQueuesAContact() {
		floor(5f);
		Body b = ball(0f, 0f);
		run(2f);
		// The floor box spans y 4.5 to 5.5, so the ball of radius 0.5 comes to rest with its
		// centre near 4.
		assertTrue(b.getPositionY() < 5f);
		Contact c = helper.nextContact();
		assertNotNull(c);
		assertEquals(false, c.isSensor());
		helper.clearContacts();
		assertNull(helper.nextContact());
	}

	@Test
	public void maskWithoutTheOthersCategoryFallsThrough() {
		Body f = floor(5f);
		// Two fixtures collide only when each one's mask contains the other's category bits.
		f.setFilter(2, 0xFFFF, 0);
		Body b = ball(0f, 0f);
		// 0xFFFF & ~2 = 0xFFFD leaves out the floor's category 2, so this pair never collides,
		// even though the floor's mask takes the ball.
		b.setFilter(1, 0xFFFF & ~2, 0);
		run(2f);
		// Falling freely for 120 steps carries the ball about 20 units, far past 6.
		assertTrue(b.getPositionY() > 6f);
	}

	@Test
	public void sameNegativeGroupFallsThrough() {
		Body f = floor(5f);
		// A shared negative group keeps the two fixtures apart whatever their category and mask
		// bits say.
		f.setFilter(1, 0xFFFF, -3);
		Body b = ball(0f, 0f);
		b.setFilter(1, 0xFFFF, -3);
		run(2f);
		assertTrue(b.getPositionY() > 6f);
	}
}
