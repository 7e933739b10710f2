/*
 * Event carrying an x, y position, both 0 until set runs; set replaces type and position together,
 * so one instance can be refilled and posted again.
 */
package com.brarotra.framework.event;

public final class PositionEvent extends Event {

	public PositionEvent(EventType eventType, float x, float y) 
	{
		super(eventType);
	}

	private float x = 0;
	private float y = 0;
	
	public final void set(EventType eventType, float x, float y)
	{
		setType(eventType);
		this.x = x;
		this.y = y;
	}
	
	public final float getX() {return x;}
	public final float getY() {return y;}
}
