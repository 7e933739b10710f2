package com.brarotra.framework.touch;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.EventType;
import com.brarotra.framework.event.PositionEvent;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.geometry.MathUtil;

import java.util.LinkedList;

/**
 * Turns raw down/up touches into SingleTap and DoubleTap position events.
 */
public final class TouchDetector
{	
	/**
	 * Tap tolerance is 3% of the larger screen side; 800 pixels gives 24. Read at each touch, so it
	 * follows the screen size.
	 */
	public static int tapSlop()
	{
		return (int)(0.03f * GraphicsManager.getMaxDimension());
	}
	
	// x, y and the time in ms; a long keeps the uptime exact.
	private long[] lastDown = new long[3];
	private long[] lastTap = new long[3];
	private LinkedList<PositionEvent> events = new LinkedList<PositionEvent>();
	
	public TouchDetector()
	{
		resetEvents(64);
	}
	
	private void resetEvents(int size)
	{
		events.clear();
		for (int i = 0; i < size; i++)
			events.add(new PositionEvent(EventType.SingleTap, 0, 0));
	}
	
	private void emit(EventType type, float x, float y)
	{
		// Reuses the oldest pooled event and moves it to the tail, so an event is recycled only
		// after 63 newer ones. A cancel from its last use is cleared.
		PositionEvent pEvent = events.poll();
		pEvent.setCancelled(false);
		events.add(pEvent);
		pEvent.set(type, x, y);
		EventDispatcher.getInstance().enqueue(pEvent);
	}
	
	public final void onTouch(int x, int y, int type)
	{
		long eventTime = SystemClock.elapsedRealtime();
		// Type 1 ends a touch, type 0 starts one; other types are ignored.
		if (type == MotionEvent.ACTION_UP)
		{
			// Detect Single Tap.
			float dist = MathUtil.length(x - lastDown[0], y - lastDown[1]);
			if (dist < tapSlop() && eventTime - lastDown[2] < 300)
			{
				emit(EventType.SingleTap, x, y);
				
				// Detect Double Tap.
				dist = MathUtil.length(x - lastTap[0], y - lastTap[1]);
				// A double tap allows twice the distance from the previous tap.
				if (dist < tapSlop() * 2 && eventTime - lastTap[2] < 300)
					emit(EventType.DoubleTap, x, y);
					
				lastTap[0] = x;
				lastTap[1] = y;
				lastTap[2] = eventTime;
			}
		}
		else if (type == MotionEvent.ACTION_DOWN)
		{
			lastDown[0] = x;
			lastDown[1] = y;
			lastDown[2] = eventTime;
		}
	}
}
