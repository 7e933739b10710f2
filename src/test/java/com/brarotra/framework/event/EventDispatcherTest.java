/*
 * Exercises the shared EventDispatcher's deferred model. Listener adds and removes are queued and
 * take effect at the next update, and posted or enqueued events wait until an update delivers them
 * to that type's listeners in registration order. Changes and posts made inside a listener wait
 * for the following update. A cancelled event reaches no listener, or no later one if a listener
 * cancels it. Every listener a test makes is recorded so that detach can unregister it from the
 * singleton.
 */
package com.brarotra.framework.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class EventDispatcherTest {
	/**
	 * The dispatcher is a singleton, so its listeners outlive each test unless detach removes
	 * them.
	 */
	private final EventDispatcher d = EventDispatcher.getInstance();
	private final List<String> got = new ArrayList<String>();
	private final List<EventListener> used = new ArrayList<EventListener>();

	/**
	 * The listener logs "name:type" into got and is kept in used for cleanup.
	 */
	private EventListener listener(final String name) {
		EventListener l = new EventListener() {
			public void onEvent(Event e) {
				got.add(name + ":" + e.getType());
			}
		};
		used.add(l);
		return l;
	}

	@After
	public void detach() {
		// Removing the listener under every EventType covers whatever types the test registered it
		// for.
		for (EventListener l : used)
			for (EventType t : EventType.values())
				d.removeListener(t, l);
		// The first update applies the removals and delivers leftover events. The second update
		// delivers anything posted during that dispatch, so nothing reaches the next test.
		d.update();
		d.update();
	}

	@Test
	public void addTakesEffectAtNextUpdateAndPostedEventsWaitForUpdate() {
		d.addListener(EventType.Restart, listener("a"));
		d.post(EventType.Restart);
		assertEquals(0, got.size());
		d.update();
		assertEquals("[a:Restart]", got.toString());
		// An update with an empty queue delivers nothing again, so each post is delivered once.
		d.update();
		assertEquals(1, got.size());
	}

	@Test
	public void addThenRemoveBeforeAnUpdateNetsToRemoved() {
		EventListener a = listener("a");
		d.addListener(EventType.Button, a);
		// An add and a remove queued before the same update cancel out.
		d.removeListener(EventType.Button, a);
		d.post(EventType.Button);
		d.update();
		assertEquals("[]", got.toString());
	}

	@Test
	public void changesMadeDuringDispatchWaitForTheNextUpdate() {
		final EventListener b = listener("b"), c = listener("c");
		EventListener a = new EventListener() {
			public void onEvent(Event e) {
				got.add("a");
				d.removeListener(EventType.Restart, b);
				d.addListener(EventType.Restart, c);
			}
		};
		used.add(a);
		d.addListener(EventType.Restart, a);
		d.addListener(EventType.Restart, b);
		// This update installs a and b before any event is queued.
		d.update();
		d.post(EventType.Restart);
		d.post(EventType.Restart);
		// Both events reach a and then b. b's removal and c's add, made inside a's onEvent, are
		// held until the next update, so the second event still goes to b and not to c.
		d.update();
		assertEquals("[a, b:Restart, a, b:Restart]", got.toString());
		got.clear();
		d.post(EventType.Restart);
		d.update();
		// Now b is gone and c is registered.
		assertEquals("[a, c:Restart]", got.toString());
	}

	@Test
	public void removeThenAddInOneFrameKeepsListenerOnce() {
		EventListener a = listener("a");
		d.addListener(EventType.Button, a);
		d.update();
		// A remove followed by two adds in one frame leaves a single registration, so one event
		// yields one call.
		d.removeListener(EventType.Button, a);
		d.addListener(EventType.Button, a);
		d.addListener(EventType.Button, a);
		d.post(EventType.Button);
		d.update();
		assertEquals("[a:Button]", got.toString());
	}

	@Test
	public void deliversOnlyToListenersOfTheEventTypeInRegistrationOrder() {
		d.addListener(EventType.LevelFailed, listener("a"));
		d.addListener(EventType.LevelFinished, listener("b"));
		d.addListener(EventType.LevelFailed, listener("c"));
		d.update();
		// enqueue takes a ready Event where post takes only a type, and both wait for update.
		d.enqueue(new Event(EventType.LevelFailed));
		d.update();
		assertEquals("[a:LevelFailed, c:LevelFailed]", got.toString());
	}

	@Test
	public void eventPostedDuringDispatchWaitsForTheNextUpdate() {
		EventListener poster = new EventListener() {
			public void onEvent(Event e) {
				got.add("restart");
				// This post lands after the current dispatch has started, so it waits for the next
				// update.
				d.post(EventType.Button);
			}
		};
		used.add(poster);
		d.addListener(EventType.Restart, poster);
		d.addListener(EventType.Button, listener("b"));
		d.update();
		d.post(EventType.Restart);
		d.update();
		assertEquals("[restart]", got.toString());
		d.update();
		assertEquals("[restart, b:Button]", got.toString());
	}

	@Test
	public void cancelledEventsReachNoListener() {
		d.addListener(EventType.Collide, listener("a"));
		d.update();
		// One event is cancelled before it is queued; the posted one is cleared by cancelAll.
		// Neither is delivered.
		Event pre = new Event(EventType.Collide);
		pre.setCancelled(true);
		d.enqueue(pre);
		d.post(EventType.Collide);
		d.cancelAll();
		d.update();
		assertEquals("[]", got.toString());
	}

	@Test
	public void cancelInAListenerStopsLaterListeners() {
		EventListener first = new EventListener() {
			public void onEvent(Event e) {
				got.add("first");
				// Cancelling in the first listener keeps the event from the second listener.
				e.setCancelled(true);
			}
		};
		used.add(first);
		d.addListener(EventType.SingleTap, first);
		d.addListener(EventType.SingleTap, listener("second"));
		d.update();
		d.post(EventType.SingleTap);
		d.update();
		assertEquals("[first]", got.toString());
	}

	@Test
	public void subscriptionAddsAndRemovesOverAllItsTypes() {
		// The subscription registers the listener under each type added to it, and removeListener
		// takes it off all of them. Restart is not among those types, so it is not delivered.
		EventSubscription s = new EventSubscription();
		s.addEventType(EventType.SingleTap);
		s.addEventType(EventType.GraphicsResized);
		EventListener a = listener("a");
		s.addListener(a);
		d.update();
		d.post(EventType.SingleTap);
		d.post(EventType.GraphicsResized);
		d.post(EventType.Restart);
		d.update();
		assertEquals("[a:SingleTap, a:GraphicsResized]", got.toString());
		s.removeListener(a);
		d.post(EventType.SingleTap);
		d.post(EventType.GraphicsResized);
		d.update();
		// No new deliveries after the removal: the count stays at 2.
		assertEquals(2, got.size());
	}

	@Test
	public void subscriptionAddThenRemoveBeforeUpdateNetsToRemoved() {
		// As with the dispatcher itself, an add and a remove before an update cancel out across
		// all the subscription's types.
		EventSubscription s = new EventSubscription();
		s.addEventType(EventType.SingleTap);
		s.addEventType(EventType.Button);
		EventListener a = listener("a");
		s.addListener(a);
		s.removeListener(a);
		d.post(EventType.SingleTap);
		d.post(EventType.Button);
		d.update();
		assertEquals("[]", got.toString());
	}
}
