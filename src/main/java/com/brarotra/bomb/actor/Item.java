/*
 * A base for pooled game entities. A new item starts outside the EntityManager with pooled set.
 * activate adds it and enables it. deactivate removes and disables it, then hands it back to
 * ItemPool. The pooled flag makes repeat calls no-ops. Each frame, update runs the subclass step
 * and then deactivates the item once the camera reports its depth is no longer below the top.
 */
package com.brarotra.bomb.actor;

import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.effects.ItemPool;
import com.brarotra.framework.entity.Entity;
import com.brarotra.framework.manager.EntityManager;
import com.brarotra.framework.graphics.RenderLayer;

public abstract class Item extends Entity
{
    protected float depth;

    protected final int type;
    // true while the item is parked in the pool
    protected boolean pooled = true;

    public Item(int type)
    {
        this.type = type;
        setLayer(RenderLayer.LOW);

        // Keeps a newly built item out of the update list until activate.
        EntityManager.getInstance().remove(this);
    }

    public final int getType()
    {
        return type;
    }

    public final float getDepth()
    {
        return depth;
    }

    @Override
    public final void update(float dt)
    {
        updateSelf(dt);
        // This check runs after updateSelf, so it sees the depth written in that step.
        if (!BombController.camera.isBelowTop(depth))
            deactivate();
    }

    protected abstract void updateSelf(float dt);

    public boolean isBlocking()
    {
        return true;
    }

    protected void activate()
    {
        // The pooled flag makes activate and deactivate no-ops when repeated.
        if (!pooled)
            return;

        pooled = false;
        EntityManager.getInstance().add(this);

        setEnabled(true);
    }

    public boolean isFinished()
    {
        return false;
    }

    protected void deactivate()
    {
        if (pooled)
            return;

        pooled = true;
        EntityManager.getInstance().remove(this);
        setEnabled(false);
        ItemPool.instance.release(this);
    }
}
