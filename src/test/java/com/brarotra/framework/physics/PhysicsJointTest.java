/*
 * Builds bodies in the single PhysicsWorld and steps it at 60 Hz to check revolute joint limits,
 * replacing and destroying joints, a soft MouseDrag, collision events sent to the EventDispatcher,
 * the active flag and reading a body back in meters. Positions are asserted in meters, so 40 px is
 * 2 m, and y grows as a body falls.
 */
package com.brarotra.framework.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarotra.framework.event.Event;
import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.EventListener;
import com.brarotra.framework.event.EventType;
import com.talravo.Body;
import com.talravo.JNILibrary;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game's physics layer over the shared world (gravity 30 m/s² down, 20 px a meter). Each test
 * works far from the others' bodies.
 */
public class PhysicsJointTest {
	private static final PhysicsWorld world = PhysicsWorld.instance;

	@BeforeClass
	public static void init() {
		// This runs once for the class, so the world and every body made in it persist across
		// tests.
		world.initialize(0, 0, 0, 0, 30);
	}

	/**
	 * Takes seconds × 60 steps of 1/60 s each, so run(1f) is 60 steps.
	 */
	private static void run(float seconds) {
		for (int i = 0; i < seconds * 60; i++)
			world.step(1 / 60f, 5, 10);
	}

	/** A bob 40 px right of a static pivot at (x, y), so gravity swings it down. */
	private static Body bob(float x, float y) {
		// The bob starts 2 m from the pivot, so gravity gives it torque at once.
		Body b = PhysicsBody.createBody(x + 40, y, 0);
		world.createFixture(b, 5, 1f, 0.3f, 0f);
		return b;
	}

	private static float angle(Body b) {
		// The fourth value syncData writes is read as the body's angle.
		float[] out = new float[4];
		JNILibrary.syncData(Body.getCPtr(b), out);
		return out[3];
	}

	@Test
	public void limitHoldsTheAngleWhenLowerIsBelowUpper() {
		Body b = bob(0, 0);
		// The limits are ±0.1 rad. The check allows up to 0.15 for the solver's slack.
		new RevoluteJoint().create(world.getGroundBody(), b, 0, 0, -0.1f, 0.1f);
		run(1f);
		assertTrue(angle(b) < 0.15f && angle(b) > -0.15f);
	}

	@Test
	public void equalLimitsLeaveTheJointFreeEvenAfterALimitedOne() {
		Body limited = bob(1000, 0), free = bob(2000, 0);
		new RevoluteJoint().create(world.getGroundBody(), limited, 1000, 0, -0.1f, 0.1f);
		// Equal lower and upper limits mean no limit, so the bob swings past 1 rad. Building the
		// limited joint first checks that its limit does not carry over to the next joint.
		new RevoluteJoint().create(world.getGroundBody(), free, 2000, 0, 0f, 0f);
		run(1f);
		assertTrue(angle(free) > 1f);
	}

	@Test
	public void aNewCreateReplacesTheOldJoint() {
		Body b = bob(3000, 0);
		RevoluteJoint joint = new RevoluteJoint();
		joint.create(world.getGroundBody(), b, 3000, 0, -0.1f, 0.1f);
		// The second create on the same object replaces the limited joint with a free one.
		joint.create(world.getGroundBody(), b, 3000, 0, 0f, 0f);
		run(1f);
		assertTrue(angle(b) > 1f);
	}

	@Test
	public void destroyIsSafeToRepeatAndAfterTheBodyDied() {
		Body b = bob(4000, 0);
		RevoluteJoint joint = new RevoluteJoint();
		joint.create(world.getGroundBody(), b, 4000, 0, -0.1f, 0.1f);
		// The body is destroyed before the joint is, and then destroy runs twice. Stepping
		// afterwards must not fail.
		world.getWorld().destroyBody(b);
		joint.destroy();
		joint.destroy();
		run(0.1f);
	}

	@Test
	public void destroyedJointLetsTheBodyFall() {
		Body b = bob(5000, 0);
		RevoluteJoint joint = new RevoluteJoint();
		joint.create(world.getGroundBody(), b, 5000, 0, -0.1f, 0.1f);
		joint.destroy();
		run(0.5f);
		// Worked example: free fall for 0.5 s at 30 m/s² covers ½ × 30 × 0.25 = 3.75 m, well past
		// 2.
		assertTrue(b.getPositionY() > 2f);
	}

	@Test
	public void aSoftDragLetsTheBodySagUnderGravity() {
		Body b = PhysicsBody.createBody(10000, 0, 0);
		world.createFixture(b, 5, 1f, 0.3f, 0f);
		// The drag target is the body's own start point, yet under gravity the soft drag lets the
		// body sag more than 1 m in a second.
		new MouseDrag().attach(b, 10000, 0, 1000, 0.5f, 0.5f);
		run(1f);
		assertTrue(b.getPositionY() > 1f);
	}

	/** A ball above a static ledge at (x, 100 px); returns the ball. */
	private static PhysicsBody ballOverLedge(float x) {
		// The ledge sits 5 m down. A ball resting on it stays above y = 5 m, and one that passes
		// through it goes further.
		Body ledge = PhysicsBody.createBody(x, 100, 0);
		ledge.setType(com.talravo.BodyType.STATIC);
		world.createBoxFixture(ledge, 200, 10, 1f, 0.3f, 0f);
		PhysicsBody ball = new PhysicsBody();
		ball.createBody(7, x, 0, 0);
		world.createFixture(ball.getBody(), 5, 1f, 0.3f, 0f);
		return ball;
	}

	@Test
	public void aLandingPostsACollideEvent() {
		final int[] collisions = new int[1];
		EventListener l = new EventListener() {
			public void onEvent(Event e) {
				collisions[0]++;
			}
		};
		EventDispatcher.getInstance().addListener(EventType.Collide, l);
		PhysicsBody ball = ballOverLedge(6000);
		run(1f);
		// This update delivers the Collide events queued while stepping. The removal then needs
		// its own update to take effect on the shared dispatcher.
		EventDispatcher.getInstance().update();
		EventDispatcher.getInstance().removeListener(EventType.Collide, l);
		EventDispatcher.getInstance().update();
		// Index 2 of syncFromNative is y in meters. Staying under 5 m means the ball stopped on
		// the ledge.
		assertTrue(ball.syncFromNative()[2] < 5f);
		assertTrue(collisions[0] > 0);
	}

	@Test
	public void inactiveBodyPassesThroughAndActiveAgainKeepsItsFilter() {
		PhysicsBody off = ballOverLedge(7000);
		// The inactive ball falls through its ledge past 6 m. The one switched off and on again
		// after setFilter still lands.
		off.setActive(false);
		PhysicsBody back = ballOverLedge(8000);
		back.setFilter(1, 0xFFFF, 0);
		back.setActive(false);
		back.setActive(true);
		run(1f);
		assertTrue(off.getBody().getPositionY() > 6f);
		assertTrue(back.getBody().getPositionY() < 5f);
	}

	@Test
	public void syncFromNativeReadsTheBodyInMeters() {
		PhysicsBody ball = new PhysicsBody();
		ball.createBody(3, 9000, 20, 0);
		world.createFixture(ball.getBody(), 5, 1f, 0.3f, 0f);
		float[] out = ball.syncFromNative();
		// Worked example: 9000 px / 20 = 450 m and 20 px / 20 = 1 m. After 0.5 s of falling, y is
		// near 1 + 3.75 = 4.75, so it exceeds 3.
		assertEquals(450f, out[1], 1e-3f);
		assertEquals(1f, out[2], 1e-4f);
		run(0.5f);
		assertTrue(ball.syncFromNative()[2] > 3f);
	}
}
