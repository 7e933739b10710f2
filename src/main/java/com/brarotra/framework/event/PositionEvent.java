package com.brarotra.framework.event;

public final class PositionEvent extends Event {

	/**
	 * x and y start at 0 whatever is passed. set fills them and also changes the type, so one
	 * instance can be reused.
	 */
	public PositionEvent(EventType eventType, float varX, float varY) 
	{
		super(eventType);
	}

	private float x = 0;
	private float y = 0;
	
	public final void set(EventType eventType, float varX, float varY)
	{
		setType(eventType);
		x = varX;
		y = varY;
	}
	
	public final float getX() {return x;}
	public final float getY() {return y;}
}
