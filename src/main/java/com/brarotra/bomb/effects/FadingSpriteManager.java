/*
 * Keeps a pool of FadingSprite objects. spawn reuses one from the free list, or allocates one, and
 * adds it to the end of the active queue. update ages every active sprite and then returns expired
 * ones to the free list, and render draws the active ones in queue order.
 */
package com.brarotra.bomb.effects;

import com.brarotra.framework.entities.UpdatableRenderable;
import com.brarotra.framework.graphics.RenderLayer;
import com.brarotra.framework.util.IterableQueue;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public final class FadingSpriteManager extends UpdatableRenderable
{
    private LinkedList freeList = new LinkedList();
    private IterableQueue activeList = new IterableQueue(256);

    public FadingSpriteManager()
    {
        setUpdateEnabled(true);
        setLayer(RenderLayer.HIGHEST);
        setVisible(true);
    }

    @Override
    public final void update(float elapsedTime)
    {
        if (activeList.isEmpty())
            return;

        activeList.resetIterator();
        FadingSprite expObject = (FadingSprite)activeList.next();
        while (expObject != null)
        {
            expObject.age(elapsedTime);
            expObject = (FadingSprite)activeList.next();
        }

        // Move expired sprites from the head of the queue back to the free list
        expObject = (FadingSprite)activeList.peekFirst();
        while (expObject != null && expObject.isExpired())
        {
            activeList.removeFirst();
            freeList.addLast(expObject);
            expObject = (FadingSprite)activeList.peekFirst();
        }
    }

    public final void spawn(float posX, float posY, float height, int texId)
    {
        // An empty free list makes poll return null, which leads to a new allocation.
        FadingSprite expObject = (FadingSprite)freeList.poll();
        if (expObject == null)
        {
            expObject = new FadingSprite();
        }

        activeList.add(expObject);
        expObject.reset(posX, posY, height, texId);
    }

    /**
     * Drops every sprite, active or free, and preloads two spares so the first spawns do not
     * allocate.
     */
    public final void clearAll(int level)
    {
        freeList.clear();
        activeList.clear();

        int initialSize = 2;
        for (int index = 0; index < initialSize; index ++)
        {
            freeList.add(new FadingSprite());
        }
    }

    @Override
    public final void render(GL10 gl, float elapsedTime)
    {
        activeList.resetIterator();
        FadingSprite expObject = (FadingSprite)activeList.next();
        while (expObject != null)
        {
            expObject.draw(elapsedTime);
            expObject = (FadingSprite)activeList.next();
        }
    }
}
