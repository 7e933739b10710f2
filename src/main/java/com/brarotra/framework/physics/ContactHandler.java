/*
 * Drains the wrapped helper's contacts, calling nextContact once per pass until it returns null,
 * and enqueues one event for each contact on the shared EventDispatcher. Events are only queued
 * here, not delivered. A sensor contact becomes a SensorContactEvent built around a new
 * SensorContactWrapper; any other contact becomes a CollideEvent that carries the contact itself.
 * clear empties the helper's contacts through clearContacts.
 */
package com.brarotra.framework.physics;

import com.talravo.Contact;
import com.talravo.HelperWrapper;
import com.talravo.SensorContactWrapper;
import com.brarotra.framework.event.CollideEvent;
import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.SensorContactEvent;

/**
 * Turns the contacts the helper queued during a step into events: SensorContactEvent when a
 * sensor fixture is touched, CollideEvent otherwise.
 */
public final class ContactHandler
{
	private final HelperWrapper helper;

	public ContactHandler(HelperWrapper helper)
	{
		this.helper = helper;
	}

	public final void update()
	{
		EventDispatcher dispatcher = EventDispatcher.getInstance();
		for (Contact contact = helper.nextContact(); contact != null; contact = helper.nextContact())
		{
			if (contact.isSensor())
			{
				SensorContactWrapper wrapper = new SensorContactWrapper();
				SensorContactEvent event = new SensorContactEvent(wrapper);
				event.setContact(wrapper);
				dispatcher.enqueue(event);
			}
			else
			{
				CollideEvent event = new CollideEvent(contact);
				event.setContact(contact);
				dispatcher.enqueue(event);
			}
		}
	}

	public final void clear()
	{
		helper.clearContacts();
	}
}
