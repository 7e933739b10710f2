/*
 * Single callback that receives each event handed to the listener.
 */
package com.brarotra.framework.event;

public interface EventListener
{
	void onEvent(Event event);
}
