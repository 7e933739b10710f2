/*
 * Drives ScaleAction, MoveAction, PathAction, FloatSequenceAction and RepeatAction through the
 * shared ActionRunner. Each action is bound to a Target that records every value written to it and
 * to a Calls that counts completions. add applies an action's start value at once. Each
 * runner.update(dt) advances every running action, clamps it at its end, reports finished segments
 * to a SequenceListener and calls the callback once. Re-adding a running action changes nothing,
 * while re-adding a stopped one replays it from its start.
 */
package com.brarotra.framework.node.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brarotra.framework.graphics.RenderLayer;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.Node;
import com.brarotra.framework.node.ScalableNode;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

/** Times are sums of powers of two, so float steps land exactly on segment ends. */
public class ActionRunnerTest {
	private static final float E = 1e-5f;
	/**
	 * The runner is a singleton, so an action left running would still be updated in later tests.
	 */
	private final ActionRunner runner = ActionRunner.instance;

	/** A node that remembers what the actions set on it. */
	static final class Target implements ScalableNode {
		/**
		 * These fields hold the latest values. scales keeps every value set, so count can tell how
		 * often a value was reached.
		 */
		float scale, x, y;
		final List<Float> scales = new ArrayList<Float>();

		public void setScale(float s) {
			scale = s;
			scales.add(s);
		}

		public void setOffset(float x, float y) {
			this.x = x;
			this.y = y;
		}

		/**
		 * Only setScale and setOffset record anything. The other ScalableNode methods do nothing
		 * here.
		 */
		public void setPosition(float x, float y) {
		}

		public void setParent(Node parent) {
		}

		public void removeChild(Node child) {
		}

		public void render(GL10 gl, float dt) {
		}

		public RenderLayer getLayer() {
			return RenderLayer.NORMAL;
		}

		/**
		 * Compares within E, so values from interpolation still match.
		 */
		int count(float value) {
			int n = 0;
			for (float s : scales)
				if (Math.abs(s - value) < E)
					n++;
			return n;
		}
	}

	/**
	 * Collects each node passed to onFinished, so done's size is the number of completions.
	 */
	static final class Calls implements ActionCallback {
		final List<ScalableNode> done = new ArrayList<ScalableNode>();

		public void onFinished(ScalableNode node) {
			done.add(node);
		}
	}

	private final Target node = new Target();
	private final Calls calls = new Calls();

	/**
	 * Every scale built here starts at 1.0.
	 */
	private ScaleAction scale(float to, float duration) {
		ScaleAction a = new ScaleAction();
		a.setRange(1.0f, to);
		a.setDuration(duration);
		return a;
	}

	@Test
	public void scaleStartsAtOnceReachesItsEndAndCallsBackOnce() {
		ScaleAction a = scale(1.5f, 0.5f);
		a.bind(node, calls);
		runner.add(a);
		// The start value is set on add, before any update.
		assertEquals(1.0f, node.scale, E);
		// Worked example: 0.25 s of 0.5 s is halfway, so 1 + 0.5 × 0.5 = 1.25.
		runner.update(0.25f);
		assertEquals(1.25f, node.scale, E);
		// This brings the total to 0.625 s, past the 0.5 s duration, so the scale is clamped at
		// 1.5 and the action stops.
		runner.update(0.375f);
		assertEquals(1.5f, node.scale, E);
		assertTrue(a.isStopped());
		// A stopped action is not updated again and does not call back a second time.
		runner.update(0.25f);
		assertEquals(1.5f, node.scale, E);
		assertEquals(1, calls.done.size());
		assertSame(node, calls.done.get(0));
	}

	@Test
	public void scaleStartsFromTheGivenStart() {
		ScaleAction a = new ScaleAction();
		a.setRange(2f, 1f);
		a.setDuration(0.5f);
		a.bind(node, calls);
		runner.add(a);
		assertEquals(2f, node.scale, E);
		// Halfway from 2 down to 1 gives 1.5.
		runner.update(0.25f);
		assertEquals(1.5f, node.scale, E);
	}

	@Test
	public void moveGoesFromStartToEndAndCallsBackOnce() {
		MoveAction a = new MoveAction();
		a.setStart(0, -10);
		a.setEnd(100, 30);
		a.setDuration(0.5f);
		a.bind(node, calls);
		runner.add(a);
		// Worked example: after 0.25 s of 0.5 s, x = 0 + 0.5 × 100 = 50 and y = -10 + 0.5 × 40 =
		// 10.
		assertEquals(-10f, node.y, E);
		runner.update(0.25f);
		assertEquals(50f, node.x, E);
		assertEquals(10f, node.y, E);
		// The extra updates past the end leave the end point in place and do not add a second
		// callback.
		runner.update(1f);
		runner.update(1f);
		assertEquals(100f, node.x, E);
		assertEquals(30f, node.y, E);
		assertEquals(1, calls.done.size());
	}

	@Test
	public void addingARunningActionAgainDoesNotRestartIt() {
		ScaleAction a = scale(2f, 1f);
		a.bind(node, calls);
		runner.add(a);
		runner.update(0.5f);
		// Re-adding a running action does not restart it: the total of 1 s ends the run at 2, with
		// one callback.
		runner.add(a);
		runner.update(0.5f);
		assertEquals(2f, node.scale, E);
		assertEquals(1, calls.done.size());
	}

	@Test
	public void aFinishedActionAddedAgainReplaysFromItsStart() {
		ScaleAction a = scale(2f, 0.25f);
		a.bind(node, calls);
		runner.add(a);
		runner.update(0.25f);
		// Re-adding a finished action resets it to its start value at once, and its second run
		// calls back again.
		runner.add(a);
		assertEquals(1f, node.scale, E);
		runner.update(0.25f);
		assertEquals(2f, node.scale, E);
		assertEquals(2, calls.done.size());
	}

	@Test
	public void actionsEndingInTheSameFrameAreAllUpdated() {
		Target other = new Target();
		ScaleAction a = scale(2f, 0.25f), b = scale(3f, 0.25f), c = scale(4f, 1f);
		a.bind(node, calls);
		b.bind(other, calls);
		c.bind(other, null);
		runner.add(a);
		runner.add(b);
		runner.add(c);
		// a and b end in this frame while c runs on. b and c both write to other, and c writes
		// after b: 1 + 0.25 × 3 = 1.75. Only a and b have a callback, so two completions are
		// counted.
		runner.update(0.25f);
		assertEquals(2f, node.scale, E);
		assertEquals(1.75f, other.scale, E);
		assertEquals(2, calls.done.size());
		assertEquals(1, other.count(3f));
		// c has a null callback, so finishing it calls nothing, and the runner no longer holds it.
		runner.update(1f);
	}

	@Test
	public void pathReportsEachSegmentOnceInOrderAndLandsOnEachPoint() {
		final List<Integer> segments = new ArrayList<Integer>();
		// Points are x,y pairs, (0,0), (10,20), (10,20), (0,40), with one duration per segment.
		// Segment 1 does not move, so the node rests at (10,20) for 0.5 s.
		PathAction a = new PathAction();
		a.setPath(new float[] { 0, 0, 10, 20, 10, 20, 0, 40 }, new float[] { 0.25f, 0.5f, 0.25f },
				new SequenceListener() {
					public void onSegmentFinished(int segment) {
						segments.add(segment);
					}
				});
		a.bind(node, calls);
		runner.add(a);
		// Halfway through segment 0 gives (5, 10).
		runner.update(0.125f);
		assertEquals(5f, node.x, E);
		assertEquals(10f, node.y, E);
		runner.update(0.125f);
		assertEquals("[0]", segments.toString());
		assertEquals(10f, node.x, E);
		// Segment 1 ends exactly here, at 0.75 s, and the action has not finished yet.
		runner.update(0.5f);
		assertEquals("[0, 1]", segments.toString());
		assertEquals(0, calls.done.size());
		// Halfway through segment 2: x from 10 to 0 gives 5, and y from 20 to 40 gives 30.
		runner.update(0.125f);
		assertEquals(5f, node.x, E);
		assertEquals(30f, node.y, E);
		runner.update(0.125f);
		// The steps reach 1.125 s, past the 1.0 s total. Segment 2 is reported once, the node
		// lands on (0,40) and the callback fires once.
		runner.update(0.125f);
		assertEquals("[0, 1, 2]", segments.toString());
		assertEquals(0f, node.x, E);
		assertEquals(40f, node.y, E);
		assertEquals(1, calls.done.size());
	}

	@Test
	public void floatSequenceRunsThroughEveryValueAndEndsOnTheLast() {
		FloatSequenceAction a = new FloatSequenceAction();
		// The values 1, 2, 1 have one duration per gap, and the listener may be null. Trace: 0.25
		// s of 0.5 gives 1.5; 0.5 s gives 2; 0.125 s into the 0.25 s gap gives 1.5; its end gives
		// 1.
		a.setValues(new float[] { 1f, 2f, 1f }, new float[] { 0.5f, 0.25f }, null);
		a.bind(node, calls);
		runner.add(a);
		runner.update(0.25f);
		assertEquals(1.5f, node.scale, E);
		runner.update(0.25f);
		assertEquals(2f, node.scale, E);
		runner.update(0.125f);
		assertEquals(1.5f, node.scale, E);
		runner.update(0.125f);
		assertEquals(1f, node.scale, E);
		assertTrue(a.isStopped());
		assertEquals(1, calls.done.size());
	}

	@Test
	public void floatSequenceTellsItsListenerOfEachSegment() {
		final List<Integer> segments = new ArrayList<Integer>();
		FloatSequenceAction a = new FloatSequenceAction();
		a.setValues(new float[] { 1f, 2f, 1f }, new float[] { 0.25f, 0.25f }, new SequenceListener() {
			public void onSegmentFinished(int segment) {
				segments.add(segment);
			}
		});
		a.bind(node, calls);
		runner.add(a);
		runner.update(0.25f);
		runner.update(0.25f);
		// Both segments are reported, including the last one.
		assertEquals("[0, 1]", segments.toString());
	}

	/** As StageIndicator builds it: child first, then the target, then a count per stage. */
	private RepeatAction repeat(int count) {
		RepeatAction r = new RepeatAction();
		r.setChild(scale(1.5f, 0.25f));
		r.setTarget(node);
		r.setCallback(calls);
		r.setRepeatCount(count);
		return r;
	}

	/**
	 * Each run of the child takes 0.25 s and ends on 1.5 once. The 5 steps reach 1.5 only 3 times,
	 * so the steps after the count is used up do nothing.
	 */
	@Test
	public void repeatRunsTheChildCountTimesThenCallsBackOnce() {
		RepeatAction r = repeat(3);
		runner.add(r);
		for (int i = 0; i < 5; i++)
			runner.update(0.25f);
		assertEquals(3, node.count(1.5f));
		assertEquals(1.5f, node.scale, E);
		assertEquals(1, calls.done.size());
		assertTrue(r.isStopped());
	}

	@Test
	public void repeatCountOfOneRunsOnceAndANewCountAppliesOnTheNextAdd() {
		RepeatAction r = repeat(1);
		runner.add(r);
		runner.update(0.25f);
		runner.update(0.25f);
		assertEquals(1, node.count(1.5f));
		// The new count is used only from the next add. The second add replays 5 runs in 8 steps,
		// so 1 + 5 = 6 hits, with one callback per completed repeat.
		r.setRepeatCount(5);
		runner.add(r);
		for (int i = 0; i < 8; i++)
			runner.update(0.25f);
		assertEquals(6, node.count(1.5f));
		assertEquals(2, calls.done.size());
	}

	@Test
	public void repeatForeverNeverStopsAndTheChildNeverCallsBack() {
		// The child's own callback is set but never fires while it runs under the repeat.
		ScaleAction child = scale(1.5f, 0.25f);
		child.setCallback(calls);
		RepeatAction r = new RepeatAction();
		r.setChild(child);
		r.bind(node, null);
		// A count of -1 makes the repeat endless: 20 steps give 20 child runs without stopping.
		r.setRepeatCount(-1);
		runner.add(r);
		for (int i = 0; i < 20; i++)
			runner.update(0.25f);
		assertFalse(r.isStopped());
		assertEquals(20, node.count(1.5f));
		assertEquals(0, calls.done.size());
		// Stopping it keeps the endless repeat from running on in the shared runner.
		r.stop();
		runner.update(0.25f);
	}
}
