/*
 * Keeps the live entity list plus pending lists of additions and removals. add and remove only
 * edit the pending lists under the lock, and apply folds them into the live list at the start of
 * update and clear. update walks the live list by index, so entities added or removed during the
 * loop wait for the next apply. clear disposes from the back, then applies again to drop the
 * removals those disposals queued.
 */
package com.brarotra.framework.manager;

import com.brarotra.framework.entity.Entity;
import com.brarotra.framework.graphics.RenderLayer;

import java.util.ArrayList;

/**
 * Holds the live entities and ticks those that are visible; the others (such as the ragdoll's
 * parts, which the ragdoll ticks and draws) are only kept for clear. add and remove take effect at
 * the next update or clear, and a remove cancels a pending add.
 */
public final class EntityManager
{
	private static final EntityManager instance = new EntityManager();

	private final ArrayList<Entity> entities = new ArrayList<Entity>();
	private final ArrayList<Entity> added = new ArrayList<Entity>();
	private final ArrayList<Entity> removed = new ArrayList<Entity>();

	public static EntityManager getInstance()
	{
		return instance;
	}

	/**
	 * The layer new entities draw on unless they pick another.
	 */
	public final RenderLayer getLayer()
	{
		return RenderLayer.NORMAL;
	}

	public final synchronized void add(Entity entity)
	{
		removed.remove(entity);
		if (!added.contains(entity))
			added.add(entity);
	}

	public final synchronized void remove(Entity entity)
	{
		added.remove(entity);
		if (!removed.contains(entity))
			removed.add(entity);
	}

	/**
	 * Disposes the entity, which also takes it out.
	 */
	public final void release(Entity entity)
	{
		entity.dispose();
	}

	private synchronized void apply()
	{
		for (Entity entity : added)
			if (!entities.contains(entity))
				entities.add(entity);
		// Removals are applied after additions, so an entity present in both lists ends up out.
		// add and remove already keep each entity in only one of them.
		entities.removeAll(removed);
		added.clear();
		removed.clear();
	}

	public final void update(float dt)
	{
		apply();
		for (int i = 0; i < entities.size(); i++)
		{
			Entity entity = entities.get(i);
			if (entity.isVisible())
				entity.update(dt);
		}
	}

	/**
	 * Disposes every live entity, the newest first, so items let go of the ragdoll before it goes.
	 */
	public final void clear()
	{
		apply();
		for (int i = entities.size() - 1; i >= 0; i--)
			entities.get(i).dispose();
		entities.clear();
		apply();
	}
}
