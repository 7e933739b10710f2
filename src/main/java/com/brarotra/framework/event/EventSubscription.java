/*
 * Forwards one listener to the dispatcher once per stored type, both when adding and when
 * removing.
 */
package com.brarotra.framework.event;

import java.util.ArrayList;

/**
 * A set of event types that a listener joins or leaves at once. Like the dispatcher's own calls,
 * both take effect at its next update, and the last call wins.
 */
public final class EventSubscription
{
	/**
	 * Allows duplicates; a type added twice is registered and removed twice with the dispatcher.
	 */
	private final ArrayList<EventType> types = new ArrayList<EventType>();

	public final void addEventType(EventType type)
	{
		types.add(type);
	}

	public final void addListener(EventListener listener)
	{
		for (EventType type : types)
			EventDispatcher.getInstance().addListener(type, listener);
	}

	public final void removeListener(EventListener listener)
	{
		for (EventType type : types)
			EventDispatcher.getInstance().removeListener(type, listener);
	}
}
