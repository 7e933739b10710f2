/*
 * Event of type SensorContact carrying a SensorContactWrapper, which setContact stores on the
 * instance; the field starts null until then.
 */
package com.brarotra.framework.event;

import com.talravo.SensorContactWrapper;

public final class SensorContactEvent extends Event {
	
	public SensorContactEvent(SensorContactWrapper contact) 
	{
		super(EventType.SensorContact);
	}

	private SensorContactWrapper contact = null; 
	public final void setContact(SensorContactWrapper contact) {this.contact = contact;}
	
}
