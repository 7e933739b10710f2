/*
 * Items that can hold a Ragdoll. timer is a lock on launch: attach sets it to 0.15 s, detach sets
 * it to 0.6 s, and updateSelf counts it down, so launch does nothing until it reaches zero.
 * activate and deactivate extend Item's pooling by also registering the item in BombController's
 * bomb list. On removal or deactivation, any held ragdoll is released.
 */
package com.brarotra.bomb.actor;

import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.game.RoundController;
import com.brarotra.bomb.character.PhysicsSprite;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.physics.PhysicsWorld;

public abstract class PhysicsItem extends Item
{
    protected Ragdoll ragdoll;
    protected float timer;

    /**
     * A negated fall speed for half a screen-width unit. DAMPING is a quarter of its magnitude.
     */
    public final static float GRAVITY = -PhysicsWorld.instance.computeFallSpeed(GraphicsManager.toScreenX(0.5f));
    public final static float DAMPING = -0.25f * GRAVITY;
    public final static float HIT_RADIUS = BombController.unitSize * 5.0f;
    public final static float SMALL_RADIUS = BombController.unitSize * 2.0f;

    protected static Vector2 hitTester = new Vector2();

    public PhysicsItem(int type)
    {
        super(type);
    }

    public abstract void onDrag(float dx, float dy);

    public abstract boolean hitTest(float x, float y, Vector2 hit);

    public abstract boolean isHit(float x, float y);

    public static void aim(PhysicsSprite sprite, float dx, float dy)
    {
        // The direction is taken from the drag with its x shortened to 30%. The particle speed is
        // fixed at 30% of the negated GRAVITY.
        float angle = (float)Math.atan2(-dy, 0.3f * dx);
        float velocity = -GRAVITY * 0.3f;
        BombController.instance.emitParticles(sprite.getX(), sprite.getY(), angle, velocity, 0.2f);
    }

    public final void launch(float vx, float vy, float angularSpeed)
    {
        // Ignored when nothing is attached or while the attach/detach lock is still running.
        if (ragdoll == null || timer > 0)
            return;

        // A local reference, so fly uses the same ragdoll even if detach clears the field.
        Ragdoll ragdoll = this.ragdoll;
        ragdoll.detach();
        ragdoll.fly(vx, vy, angularSpeed);
        RoundController.INSTANCE.fadeCurtain(vx < 0);
    }

    public void attach(Ragdoll ragdoll)
    {
        this.ragdoll = ragdoll;
        timer = 0.15f;
    }

    @Override
    protected final void onRemove()
    {
        // Releases a held ragdoll before the entity is removed.
        if (ragdoll != null)
            detach();

        super.onRemove();
    }

    @Override
    protected void updateSelf(float dt)
    {
        if (timer > 0)
            timer -= dt;
    }

    @Override
    protected final void activate()
    {
        // The same guard as Item.activate, so a repeated call does not reset timer or add the bomb
        // twice.
        if (!pooled)
            return;

        super.activate();
        timer = 0;
        BombController.instance.addBomb(this);
    }

    @Override
    protected final void deactivate()
    {
        if (pooled)
            return;

        super.deactivate();
        // This runs after the item is already back in the pool; it releases any ragdoll still
        // held.
        if (ragdoll != null)
            ragdoll.detach();
        BombController.instance.removeBomb(this);
    }

    public void detach()
    {
        // Requires a non-null ragdoll; the callers shown check for this first.
        ragdoll.settle();
        ragdoll = null;
        timer = 0.6f;
    }
}
