/*
 * Mutable event record: its type can be changed after construction, and listeners can set the
 * cancelled flag. Both are plain fields with no checks.
 */
package com.brarotra.framework.event;

/**
 * Something posted to the EventDispatcher. A cancelled event reaches no further listener.
 */
public class Event
{
	private EventType type;
	private boolean cancelled;

	public Event(EventType type)
	{
		this.type = type;
	}

	public final EventType getType()
	{
		return type;
	}

	public final void setType(EventType type)
	{
		this.type = type;
	}

	public final boolean isCancelled()
	{
		return cancelled;
	}

	public final void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
