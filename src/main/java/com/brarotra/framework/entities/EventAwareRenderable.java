/*
 * Couples an updatable renderable to the event dispatcher through one private EventSubscription.
 * Subclasses add their event types, and startListening or stopListening registers or drops this
 * object for all of them together. A type added after startListening is not registered until
 * startListening is called again.
 */
package com.brarotra.framework.entities;

import com.brarotra.framework.event.EventListener;
import com.brarotra.framework.event.EventSubscription;
import com.brarotra.framework.event.EventType;

/**
 * An UpdatableRenderable that gets the event types it adds while it listens.
 */
public abstract class EventAwareRenderable extends UpdatableRenderable implements EventListener
{
	private final EventSubscription subscription = new EventSubscription();

	protected final void addEventType(EventType type)
	{
		subscription.addEventType(type);
	}

	public final void startListening()
	{
		subscription.addListener(this);
	}

	public final void stopListening()
	{
		subscription.removeListener(this);
	}
}
