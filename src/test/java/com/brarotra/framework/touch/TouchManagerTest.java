/*
 * Feeds raw touches and keys into the TouchManager singleton and reads what reaches listeners.
 * Recorded input is handed out on the second dispatch after it is recorded. Taps recognised during
 * a dispatch are posted to the EventDispatcher and delivered by that frame's update, so each touch
 * is followed by two frames. SystemClock is moved forward by hand to set each gesture's timing.
 * Touch types 0 and 1 serve as down and up.
 */
package com.brarotra.framework.touch;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.brarotra.framework.event.Event;
import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.EventListener;
import com.brarotra.framework.event.EventType;
import com.brarotra.framework.event.PositionEvent;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.launcher.StubGL;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Taps come from TouchDetector, whose time window needs Android's SystemClock. Screen 480x800: slop 24 px. */
@RunWith(RobolectricTestRunner.class)
public class TouchManagerTest {
	/**
	 * The manager is shared, so every listener a test adds must be removed again.
	 */
	private final TouchManager tm = TouchManager.getInstance();
	private final List<String> taps = new ArrayList<String>();
	private final EventListener tapListener = new EventListener() {
		public void onEvent(Event e) {
			PositionEvent p = (PositionEvent) e;
			taps.add(e.getType() + "@" + (int) p.getX() + "," + (int) p.getY());
		}
	};

	@Before
	public void setUp() {
		// The screen is set up only when no earlier test has already sized it to 480.
		if (GraphicsManager.getScreenWidth() != 480) {
			GraphicsManager.getInstance().initGL(new StubGL().gl);
			GraphicsManager.getInstance().resize(480, 800);
		}
		EventDispatcher.getInstance().addListener(EventType.SingleTap, tapListener);
		EventDispatcher.getInstance().addListener(EventType.DoubleTap, tapListener);
		// This frame applies the queued listener adds before any touch.
		frame();
		// Robolectric restarts the clock for each test; this keeps the previous test's touches old.
		wait(10000);
	}

	@After
	public void tearDown() {
		EventDispatcher.getInstance().removeListener(EventType.SingleTap, tapListener);
		EventDispatcher.getInstance().removeListener(EventType.DoubleTap, tapListener);
		// This frame applies the removals so that later tests get no taps.
		frame();
	}

	/** One frame of the game loop: input recorded before the previous frame is dispatched now. */
	private void frame() {
		tm.dispatch();
		EventDispatcher.getInstance().update();
	}

	/**
	 * Two frames are needed: the touch comes out on the second dispatch, and that frame's update
	 * delivers any tap it produced.
	 */
	private void touch(int x, int y, int type) {
		tm.recordTouch(x, y, type);
		frame();
		frame();
	}

	private static void wait(int ms) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
	}

	@Test
	public void quickDownUpWithinSlopIsOneSingleTapAtTheUpPoint() {
		// The finger moves 10 px on each axis in 100 ms, within the slop, so the tap is reported
		// at the up point.
		touch(100, 200, 0);
		wait(100);
		touch(110, 210, 1);
		assertEquals("[SingleTap@110,210]", taps.toString());
	}

	@Test
	public void longPressGivesNoTap() {
		touch(100, 200, 0);
		// A 400 ms hold is too long for a tap.
		wait(400);
		touch(100, 200, 1);
		assertEquals("[]", taps.toString());
	}

	@Test
	public void moveBeyondSlopGivesNoTap() {
		touch(100, 200, 0);
		wait(50);
		// A 30 px move is beyond the 24 px slop.
		touch(100, 230, 1);
		assertEquals("[]", taps.toString());
	}

	@Test
	public void secondQuickTapNearbyAlsoGivesDoubleTap() {
		touch(100, 200, 0);
		touch(100, 200, 1);
		wait(100);
		// The second tap comes 30 px away and 100 ms later. Each tap is single, and a DoubleTap
		// follows at the second point, so the double-tap distance allows more than the slop.
		touch(130, 200, 0);
		touch(130, 200, 1);
		assertEquals("[SingleTap@100,200, SingleTap@130,200, DoubleTap@130,200]", taps.toString());
	}

	@Test
	public void rawTouchesReachListenersOneFrameLaterInOrder() {
		final List<String> seen = new ArrayList<String>();
		TouchListener l = new TouchListener() {
			public void onTouch(int x, int y, int type) {
				seen.add(x + "," + y + "," + type);
			}
		};
		tm.addTouchListener(l);
		tm.recordTouch(1, 2, 0);
		tm.recordTouch(3, 4, 1);
		// The first dispatch holds both touches back, and the second hands them out in recording
		// order.
		tm.dispatch();
		assertEquals(0, seen.size());
		tm.dispatch();
		tm.removeTouchListener(l);
		// The listener is removed, so this touch never reaches it.
		tm.recordTouch(5, 6, 0);
		frame();
		frame();
		assertEquals("[1,2,0, 3,4,1]", seen.toString());
	}

	@Test
	public void keysReachTheKeyListenerWithTheirCount() {
		final List<String> keys = new ArrayList<String>();
		tm.addKeyListener(new KeyListener() {
			public void onKeys(int[] k, int count) {
				// Only the first count entries of k are valid.
				for (int i = 0; i < count; i++)
					keys.add(String.valueOf(k[i]));
			}
		});
		tm.recordKey(KeyEvent.KEYCODE_BACK);
		tm.recordKey(KeyEvent.KEYCODE_MENU);
		frame();
		frame();
		frame();
		assertEquals("[" + KeyEvent.KEYCODE_BACK + ", " + KeyEvent.KEYCODE_MENU + "]", keys.toString());
	}

	@Test
	public void listenerAddedDuringDispatchStartsAtTheNextDispatch() {
		final List<String> late = new ArrayList<String>();
		final TouchListener second = new TouchListener() {
			public void onTouch(int x, int y, int type) {
				late.add(x + "," + y);
			}
		};
		TouchListener first = new TouchListener() {
			public void onTouch(int x, int y, int type) {
				// Adding during dispatch takes effect on the next dispatch, so second misses the
				// touches being handed out. It is added twice here yet logs the later touch once.
				tm.addTouchListener(second);
			}
		};
		tm.addTouchListener(first);
		tm.recordTouch(1, 1, 0);
		tm.recordTouch(2, 2, 1);
		frame();
		frame();
		assertEquals("[]", late.toString());
		tm.removeTouchListener(first);
		tm.recordTouch(3, 3, 0);
		frame();
		frame();
		tm.removeTouchListener(second);
		frame();
		assertEquals("[3,3]", late.toString());
	}

	@Test
	public void touchesBeyondTheInitialCapacityAreAllDelivered() {
		final int[] n = new int[1];
		TouchListener l = new TouchListener() {
			public void onTouch(int x, int y, int type) {
				n[0]++;
			}
		};
		tm.addTouchListener(l);
		frame();
		// 300 moves in one frame must all come through, beyond the buffer's starting size.
		for (int i = 0; i < 300; i++)
			tm.recordTouch(i, i, 2);
		frame();
		frame();
		tm.removeTouchListener(l);
		frame();
		assertEquals(300, n[0]);
	}
}
