/*
 * Delivers events to listeners by type, through one process-wide instance. Posted events are
 * appended to the active one of two queues. update first applies staged listener additions and
 * removals, then drains the queue that was active while further posts go to the other. Listener
 * changes made at any time, including during dispatch, take effect only at the start of the next
 * update, before that update's events are delivered.
 */
package com.brarotra.framework.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class EventDispatcher {

	private static EventDispatcher instance = new EventDispatcher();
	
	/**
	 * Maps each EventType to an ArrayList of its listeners in registration order; an event whose
	 * type has no entry reaches nobody.
	 */
	private HashMap listeners;
	private ListenerList added, removed;
	
	private EventDispatcher() 
	{
		added = new ListenerList();
		removed = new ListenerList();
		
		listeners = new HashMap();
		
		queues = new LinkedList[queueCount];
		for (int i = 0; i < queueCount; ++i) {
			queues[i] = new LinkedList();
		}
	}

	public static EventDispatcher getInstance() {
		return instance;
	}
	
	private final int queueCount = 2;
	private LinkedList[] queues;
	private int activeQueue;
	
	private void dispatch(Event event) 
	{
		// Cancellation is checked before each listener, so a listener that cancels the event stops
		// delivery to the rest, and an event cancelled while queued reaches none.
		ArrayList list = (ArrayList)listeners.get(event.getType());
		if (list == null) return;
		for (int i=0; i<list.size(); i++)
		{
			if (event.isCancelled()) return;
			EventListener listener = (EventListener)list.get(i);
			listener.onEvent(event);
		}
	}
	
	public final void enqueue(Event event)
	{
		queues[activeQueue].add(event);
	}
	
	public final void post(EventType type)
	{
		enqueue(new Event(type));
	}

	/**
	 * Dropping a pending removal of the same pair means add, remove, add within one update ends
	 * registered.
	 */
	public final void addListener(EventType type, EventListener listener) {
		added.add(type, listener);
		removed.remove(type, listener);
	}
	
	public final void update() 
	{
		if (!added.types.isEmpty())
		{
			for (int i=0; i<added.types.size(); i++)
			{
				EventType type = (EventType)added.types.get(i);
				EventListener listener = (EventListener)added.listeners.get(i);
				// A listener already registered for the type is not added twice.
				if (listeners.containsKey(type))
				{
					if (!((ArrayList)listeners.get(type)).contains(listener))
						((ArrayList)listeners.get(type)).add(listener);
				}
				else
				{
					listeners.put(type, new ArrayList());
					((ArrayList)listeners.get(type)).add(listener);
				}
			}
			added.clear();
		}
		
		if (!removed.types.isEmpty())
		{
			for (int i=0; i<removed.types.size(); i++)
			{
				EventType type = (EventType)removed.types.get(i);
				EventListener listener = (EventListener)removed.listeners.get(i);
				if (listeners.containsKey(type))
					((ArrayList)listeners.get(type)).remove(listener);
			}
			removed.clear();
		}
		
		
		// Swap queues so that events posted while dispatching wait for the next update.
		final int active = activeQueue;
		activeQueue = (activeQueue + 1) % queueCount;
		LinkedList queue = queues[active];
		Event event = (Event)queue.poll();
		while (event != null) {
			dispatch(event);
			
			event = (Event)queue.poll();
		}
	}
	
	public final void removeListener(EventType type, EventListener listener) {
		removed.add(type, listener);
		added.remove(type, listener);
	}
	
	/**
	 * Marks every event still waiting in either queue; the event being dispatched was already
	 * polled, so it is not touched.
	 */
	public final void cancelAll()
	{
		for (LinkedList linkedList : queues)
		{
			Iterator iterator = linkedList.iterator();
			while (iterator.hasNext())
			{
				Event event = (Event)iterator.next();
				event.setCancelled(true);
			}
		}
	}
}
