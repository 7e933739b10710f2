/*
 * Keeps the live list apart from two pending lists that add and remove change under the lock.
 * update merges the pending lists into the live list, then ticks the live list with no lock held.
 */
package com.brarotra.framework.update;

import java.util.ArrayList;

/**
 * Ticks its Updatables once a frame. add and remove take effect at the next update, so an
 * Updatable may remove itself while it is ticked, and they may be called from any thread.
 */
public final class UpdateManager
{
	private static final UpdateManager instance = new UpdateManager();

	private final ArrayList<Updatable> items = new ArrayList<Updatable>();
	private final ArrayList<Updatable> added = new ArrayList<Updatable>();
	private final ArrayList<Updatable> removed = new ArrayList<Updatable>();

	public static UpdateManager getInstance()
	{
		return instance;
	}

	public final synchronized void add(Updatable item)
	{
		// Cancels a pending removal of the same item, so an add that follows a remove in the same
		// frame leaves the item ticking. Duplicate adds are dropped.
		removed.remove(item);
		if (!added.contains(item))
			added.add(item);
	}

	public final synchronized void remove(Updatable item)
	{
		added.remove(item);
		if (!removed.contains(item))
			removed.add(item);
	}

	public final void update(float dt)
	{
		synchronized (this)
		{
			for (Updatable item : added)
				if (!items.contains(item))
					items.add(item);
			items.removeAll(removed);
			added.clear();
			removed.clear();
		}
		for (int i = 0; i < items.size(); i++)
			items.get(i).update(dt);
	}
}
