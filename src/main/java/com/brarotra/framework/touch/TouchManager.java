/*
 * Double-buffered input. recordTouch and recordKey write into the write buffer. dispatch applies
 * the queued listener changes, delivers the read buffer's keys and touches to the listeners and to
 * the tap detector, clears that buffer and swaps the two. Input recorded before one dispatch is
 * therefore delivered by the next one. Adding and removing listeners is queued, so the lists never
 * change while dispatch iterates them.
 */
package com.brarotra.framework.touch;

import java.util.ArrayList;
import java.util.LinkedList;

public final class TouchManager
{
	private static TouchManager instance = new TouchManager();
	
	private boolean paused;
	private TouchBuffer[] buffers = new TouchBuffer[2];
	private int writeIndex = 0;
	private int readIndex = 1;
	private TouchDetector detector = new TouchDetector();
	
	private LinkedList<TouchListener> pendingAddTouch = new LinkedList<TouchListener>();
	private LinkedList<TouchListener> pendingRemoveTouch = new LinkedList<TouchListener>();
	private ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();
	
	private LinkedList<KeyListener> pendingAddKey = new LinkedList<KeyListener>();
	private LinkedList<KeyListener> pendingRemoveKey = new LinkedList<KeyListener>();
	private ArrayList<KeyListener> keyListeners = new ArrayList<KeyListener>();
	
	private TouchManager()
	{
		buffers[0] = new TouchBuffer();
		buffers[1] = new TouchBuffer();
	}
	
	public static TouchManager getInstance()
	{
		return instance;
	}
	
	private int getKeyCount()
	{
		return buffers[readIndex].keyCount;
	}
	
	public final void recordTouch(int x, int y, int type)
	{
		if (!paused)
		{
			TouchBuffer buffer = buffers[writeIndex];
			// Each entry takes three ints, so the third touch (count 2) starts at offset 6.
			int offset = buffer.count * buffer.stride;
			buffer.coords[offset] = x;
			buffer.coords[offset + 1] = y;
			buffer.coords[offset + 2] = type;
			buffer.count++;
			// The array grows right after it fills, so the next write always has room: 128 entries
			// become 256, and 384 ints are copied.
			if (buffer.count >= buffer.capacity)
			{
				int newCapacity = buffer.capacity * 2;
				int[] newArray = new int[newCapacity * buffer.stride];
				System.arraycopy(buffer.coords, 0, newArray, 0, buffer.capacity * buffer.stride);
				buffer.coords = newArray; 
				buffer.capacity = newCapacity;
			}
		}
	}
	
	public final void recordKey(int keyCode)
	{
		if (!paused)
		{
			TouchBuffer buffer = buffers[writeIndex];
			// Keys beyond the array's 32 slots in a frame are dropped.
			if (buffer.keyCount < buffer.keys.length)
			{
				buffer.keys[buffer.keyCount] = keyCode;
				buffer.keyCount++;
			}
		}
	}
	
	public final void removeTouchListener(TouchListener listener)
	{
		if (listener != null)
		{
			// Removing cancels a pending add, and adding cancels a pending remove, so the last
			// call before dispatch wins.
			if (!pendingRemoveTouch.contains(listener))
				pendingRemoveTouch.add(listener);
			
			if (pendingAddTouch.contains(listener))
				pendingAddTouch.remove(listener);
		}
	}
	
	public final void addTouchListener(TouchListener listener)
	{
		if (listener != null)
		{
			if (!pendingAddTouch.contains(listener))
				pendingAddTouch.add(listener);
			
			if (pendingRemoveTouch.contains(listener))
				pendingRemoveTouch.remove(listener);
		}
	}
	
	public final void addKeyListener(KeyListener listener)
	{
		if (listener != null)
		{
			if (!pendingAddKey.contains(listener))
				pendingAddKey.add(listener);
			
			if (pendingRemoveKey.contains(listener))
				pendingRemoveKey.remove(listener);
		}
	}
	
	public final void dispatch()
	{
		// Pending adds are applied before pending removes.
		if (!pendingAddTouch.isEmpty())
		{
			for (TouchListener listener : pendingAddTouch)
			{
				if (!touchListeners.contains(listener))
					touchListeners.add(listener);
			}
			
			pendingAddTouch.clear();
		}
		
		if (!pendingRemoveTouch.isEmpty())
		{
			for (TouchListener listener : pendingRemoveTouch)
				touchListeners.remove(listener);
			
			pendingRemoveTouch.clear();
		}
		
		if (!pendingAddKey.isEmpty())
		{
			for (KeyListener listener : pendingAddKey)
			{
				if (!keyListeners.contains(listener))
					keyListeners.add(listener);
			}
			
			pendingAddKey.clear();
		}
		
		if (!pendingRemoveKey.isEmpty())
		{
			for (KeyListener listener : pendingRemoveKey)
				keyListeners.remove(listener);
			
			pendingRemoveKey.clear();
		}
		
		// Key events.
		if (getKeyCount() > 0)
		{
			for (int i = 0; i < keyListeners.size(); i++)
			{
				KeyListener listener = keyListeners.get(i);
				// Only the first getKeyCount() entries of the shared array are valid for this
				// frame.
				listener.onKeys(buffers[readIndex].keys, getKeyCount());
			}
		}
		
		// Touch events.
		int[] coords = buffers[readIndex].coords;
		int count = buffers[readIndex].count;
		for (int i = 0; i < count; i++)
		{
			for (int j = 0; j < touchListeners.size(); j++)
			{
				TouchListener listener = touchListeners.get(j);
				// Each touch goes to every listener and then to the detector before the next
				// touch, so the order of touches is kept.
				listener.onTouch(coords[i * 3], coords[i * 3 + 1], coords[i * 3 + 2]);
			}
			
			detector.onTouch(coords[i * 3], coords[i * 3 + 1], coords[i * 3 + 2]);
		}
		
		// Only the counts are reset; the stale array contents are overwritten by later writes.
		buffers[readIndex].count = 0;
		buffers[readIndex].keyCount = 0;
		
		// Swap the write and read buffers.
		int temp = writeIndex;
		// The buffer just drained becomes the write buffer, and the one filled since the last
		// dispatch is read next time.
		writeIndex = readIndex;
		readIndex = temp;
	}
}
