/*
 * Wraps an ArrayList as a queue. add appends at the tail, peekFirst and removeFirst work at the
 * head, and next walks by index from the cursor without removing anything.
 */
package com.brarotra.framework.util;

import java.util.ArrayList;

/**
 * A growing FIFO with one cursor: resetIterator, then next until it returns null.
 */
public final class IterableQueue
{
	private final ArrayList<Object> items;
	private int cursor;

	public IterableQueue(int capacity)
	{
		items = new ArrayList<Object>(capacity);
	}

	public final boolean isEmpty()
	{
		return items.isEmpty();
	}

	public final void add(Object item)
	{
		items.add(item);
	}

	public final Object peekFirst()
	{
		return items.isEmpty() ? null : items.get(0);
	}

	public final Object removeFirst()
	{
		// Unlike peekFirst, this throws on an empty queue instead of returning null.
		return items.remove(0);
	}

	public final void resetIterator()
	{
		cursor = 0;
	}

	public final Object next()
	{
		return cursor < items.size() ? items.get(cursor++) : null;
	}

	public final void clear()
	{
		items.clear();
		cursor = 0;
	}
}
