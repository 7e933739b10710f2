/*
 * Keeps a duplicate-free list of actors in one static list, so every instance adds to and removes
 * from the same collection. The contains check makes each add a linear scan.
 */
package com.brarotra.framework.actor;

import java.util.ArrayList;

/**
 * The actors active in the level, shared by every registry object.
 */
public final class ActorRegistry
{
	private static final ArrayList<Object> actors = new ArrayList<Object>();

	public final void add(Object actor)
	{
		if (!actors.contains(actor))
			actors.add(actor);
	}

	public final void remove(Object actor)
	{
		actors.remove(actor);
	}
}
