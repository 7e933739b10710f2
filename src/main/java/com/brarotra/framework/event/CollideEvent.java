package com.brarotra.framework.event;

public final class CollideEvent extends Event {
	
	/**
	 * Only the type is set here; contact stays null until setContact is called.
	 */
	public CollideEvent(com.talravo.d varContact) 
	{
		super(EventType.Collide);
		
	}

	
	private com.talravo.d contact = null; 
	public final void setContact(com.talravo.d var) {contact = var;}
	
}
