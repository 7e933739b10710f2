/*
 * Stages (type, listener) pairs in two parallel lists, where index i of types and of listeners
 * forms one pair. EventDispatcher keeps one list for pending additions and one for pending
 * removals, and clears each after applying it.
 */
package com.brarotra.framework.event;

import java.util.LinkedList;

final class ListenerList {
	
	public LinkedList types, listeners;
	
	ListenerList()
	{
		types = new LinkedList();
		listeners = new LinkedList();
	}
	public final void clear()
	{
		types.clear();
		listeners.clear();
	}
	/**
	 * A pair already present, compared with equals, is skipped, so each pair appears at most once.
	 */
	public final void add(EventType eventType, EventListener eventListener)
	{
		boolean found = false;
		for (int i=0; i<types.size(); i++)
		{
			EventType type = (EventType)types.get(i);
			EventListener listener = (EventListener)listeners.get(i);
			if (type.equals(eventType) && listener.equals(eventListener))
			{
				found = true;
				break;
			}
		}
		if (!found)
		{
			types.add(eventType);
			listeners.add(eventListener);
		}
	}
	/**
	 * Removes from both lists at the same index, keeping them aligned; an absent pair leaves both
	 * unchanged.
	 */
	public final void remove(EventType eventType, EventListener eventListener)
	{
		for (int i=0; i<types.size(); i++)
		{
			EventType type = (EventType)types.get(i);
			EventListener listener = (EventListener)listeners.get(i);
			if (type.equals(eventType) && listener.equals(eventListener))
			{
				types.remove(i);
				listeners.remove(i);
				break;
			}
		}
	}

}
