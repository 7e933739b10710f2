/*
 * Event of type Collide carrying a contact object, which setContact stores on the instance; the
 * field starts null.
 */
package com.brarotra.framework.event;

public final class CollideEvent extends Event {
	
	public CollideEvent(com.talravo.Contact contact) 
	{
		super(EventType.Collide);
		
	}

	
	private com.talravo.Contact contact = null; 
	public final void setContact(com.talravo.Contact contact) {this.contact = contact;}
	
}
