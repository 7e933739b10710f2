package com.brarotra.framework.event;

import com.talravo.n;

public final class SensorContactEvent extends Event {
	
	/**
	 * Only the type is set here; contact stays null until setContact is called.
	 */
	public SensorContactEvent(n varContact) 
	{
		super(EventType.SensorContact);
	}

	private n contact = null; 
	public final void setContact(n var) {contact = var;}
	
}
