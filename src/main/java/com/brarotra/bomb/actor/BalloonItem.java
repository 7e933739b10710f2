/*
 * A balloon item that carries an attached ragdoll upward on a rope. Every instance shares one
 * static head body (tmpMatrix), one 8-body rope and one vertex array, all built disabled in the
 * static block. spawnAt activates the balloon and lays the drawn rope straight below it. attach
 * wakes the head, moves the rope under the balloon and joins the grabbed part to the nearest rope
 * body. updateSelf then syncs position from the head body, redraws the rope and pushes with the
 * force from resetWind. detach disables the physics and marks the balloon popped, after which it
 * fades out and returns to the pool.
 */
package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.effects.QuadBatch;
import com.brarotra.bomb.character.PhysicsSprite;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.physics.PhysicsBody;
import com.brarotra.framework.physics.PhysicsWorld;
import com.brarotra.framework.physics.Rope;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

public final class BalloonItem extends PhysicsItem
{
    /**
     * Threshold for the ragdoll's vertical velocity in updateSelf.
     */
    private static final float LOW_LIMIT = -GraphicsManager.toScreenX(1.0f);
    private static final float SCREEN_WIDTH = GraphicsManager.getScreenWidth();

    private static final float HALF_SIZE = GraphicsManager.toScreenX(0.1f);
    private static final float SEGMENT_LENGTH = GraphicsManager.toScreenX(0.011f);
    /**
     * The rope spans 8 spacings, so ROPE_LENGTH is 8 × 5 = 40 segment lengths.
     */
    private static final float SEGMENT_SPACING = SEGMENT_LENGTH * 5.0f;
    public static final float ROPE_LENGTH = SEGMENT_SPACING * 8.0f;
    /**
     * Half-height of the isHit box, measured from hitCenterY, so the box covers the rope plus
     * HIT_RADIUS at each end.
     */
    private static final float HIT_HEIGHT = ROPE_LENGTH * 0.5f + HIT_RADIUS;
    private static final float HIT_WIDTH = HIT_RADIUS;
    /**
     * The one head body used by every balloon; resetWind, attach and detach switch it between
     * asleep and awake.
     */
    private static final PhysicsBody tmpMatrix = new PhysicsBody();

    private static final Vector2 ropeStart = new Vector2();
    private static final Vector2 ropeEnd = new Vector2();

    /**
     * Holds 8 x,y points, one per rope body, for the QuadBatch.
     */
    private static final float[] ropeVertices = new float[16];
    private static final Rope rope;

    private static float swing;
    private static final float ropeMass;

    /**
     * Builds the head body at the rope start and reads its mass, then parks it inactive and
     * asleep. Builds the rope, zeroes each rope body's filter and links the rope start to the
     * head. The rope stays disabled until attach.
     */
    static
    {
        ropeStart.set(0, 0);
        ropeEnd.set(0, ROPE_LENGTH);
        tmpMatrix.createBody(0, ropeStart.x, ropeStart.y - HALF_SIZE, 0);
        PhysicsWorld.instance.createFixture(tmpMatrix.getBody(), HALF_SIZE, PhysicsSprite.density, 0, 0);
        float headLength = tmpMatrix.getMass();
        tmpMatrix.setActive(false);
        tmpMatrix.setAwake(false);
        rope = new Rope(ropeStart, ropeEnd, SEGMENT_SPACING, SEGMENT_LENGTH * 2, 8, PhysicsSprite.density * 10, 0, 0);
        com.talravo.Body[] dots = rope.getBodies();
        for (com.talravo.Body dot : dots)
            dot.setFilter(0, 0, 0);
        // ropeMass is the head mass plus rope.getTotalMass(), and resetWind uses it.
        float mass = headLength + rope.getTotalMass();
        rope.relinkStart(tmpMatrix.getBody(), ropeStart);
        rope.setEnabled(false);
        ropeMass = mass;
    }

    private Sprite2D sprite;
    private QuadBatch ropeRenderer;
    private PhysicsSprite anchor;
    private float alpha;
    private boolean popped;
    private Vector2 hitMin = new Vector2();
    private Vector2 hitMax = new Vector2();
    private float hitCenterY;

    public BalloonItem(int type)
    {
        super(type);

        sprite = new Sprite2D();
        sprite.setTexId(R.array.altas0_balloon);
        float size = HALF_SIZE * 2.2f;
        setSize(size, size);
        // A count of 16 / 2 = 8 points, which matches the 8 rope bodies.
        ropeRenderer = new QuadBatch(ropeVertices.length / 2, SEGMENT_LENGTH);
    }

    /**
     * swing is written only here, so updateSelf uses whatever the most recent call computed for
     * the current ragdoll.
     */
    public static void resetWind(Ragdoll ragdoll)
    {
        // swing is scaled by the ragdoll's mass and has the opposite sign to the world gravity.
        swing = -(ropeMass + ragdoll.getTotalMass() * 1.1f) * PhysicsWorld.instance.getGravity();
        tmpMatrix.setPosition(0, 0);
        tmpMatrix.setAwake(false);
        rope.setEnabled(false);
    }

    @Override
    public final void onDrag(float dx, float dy)
    {
        // This only has an effect while a ragdoll is attached and PhysicsItem's timer has run out.
        // The horizontal speed and the spin both scale with dx, and the vertical speed is GRAVITY.
        launch(DAMPING * dx, GRAVITY * 1.0f, 25.132742f * dx);
        // anchor is the ragdoll part that attach joined to the rope.
        PhysicsItem.aim(anchor, dx, 1);
    }

    @Override
    protected final void updateSelf(float dt)
    {
        super.updateSelf(dt);

        if (ragdoll != null)
        {
            // An attached balloon fades at 0.2 per second, so from 1.0 it reaches 0.1 after 4.5 s,
            // and then the ragdoll is released.
            alpha -= 0.2f * dt;
            if (alpha <= 0.1f)
            {
                ragdoll.detach();
                return;
            }
        }
        else if (popped)
        {
            // A popped balloon fades faster, for example from 0.5 to 0 in about 0.83 s. It then
            // returns to the pool, and the return skips the rest of the update.
            alpha -= 0.6f * dt;
            if (alpha <= 0)
            {
                deactivate();
                return;
            }
        }

        // Item.update compares depth with the camera, so depth has to be current before updateSelf
        // returns.
        depth = position.y - HALF_SIZE;

        if (ragdoll != null)
        {
            // Copies the anchor of each non-null rope joint, converted to pixels, into consecutive
            // point slots so the drawn rope follows the simulated one.
            int i = 0;
            for (com.talravo.Joint joint : rope.getJoints())
            {
                if (joint == null)
                    continue;
                com.talravo.Vec2 point = joint.getAnchorA();
                ropeVertices[i * 2] = PhysicsWorld.toPixels(point.getX());
                ropeVertices[i * 2 + 1] = PhysicsWorld.toPixels(point.getY());
                ++i;
            }
            ropeRenderer.update(ropeVertices);

            // Indices 1 and 2 of the synced array hold the head position in world units and index
            // 3 holds its angle.
            float[] position = tmpMatrix.syncFromNative();
            setPosition(PhysicsWorld.toPixels(position[1]), PhysicsWorld.toPixels(position[2]));
            setAngle(position[3]);

            // Despite its name, maxAngle is the y component of the force applied to the head
            // below.
            float maxAngle = swing;
            float velocityY = ragdoll.getVelocityY();
            // When the ragdoll's vertical velocity is above LOW_LIMIT, the allowed angle is 20% larger.
            if (velocityY > LOW_LIMIT)
                maxAngle *= 1.2f;

            float velx = 0;
            // Near either screen edge (within HALF_SIZE), the ragdoll's velocity is set to ±6% of
            // swing with opposite signs at the two edges. The same value is used as the x force.
            // Away from the edges, velx stays 0.
            if (this.position.x < HALF_SIZE)
            {
                velx = -swing * 0.06f;
                ragdoll.getBody().setVelocity(velx, 0);
            }
            else if (this.position.x > SCREEN_WIDTH - HALF_SIZE)
            {
                velx = swing * 0.06f;
                ragdoll.getBody().setVelocity(velx, 0);
            }
            tmpMatrix.applyForce(velx, maxAngle, this.position.x, this.position.y);
        }
    }

    @Override
    public final void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        sprite.setPosition(x, y);
        depth = position.y - HALF_SIZE;

        // Example: with y = 100, HALF_SIZE = 10 and ROPE_LENGTH = 40, the hit segment runs from
        // 110 to 150 and hitCenterY is 130.
        float balloonBottom = HALF_SIZE + y;
        hitCenterY = balloonBottom + 0.5f * ROPE_LENGTH;
        hitMin.set(position.x, balloonBottom);
        hitMax.set(position.x, balloonBottom + ROPE_LENGTH);
    }

    @Override
    public final void setAngle(float angle)
    {
        super.setAngle(angle);
        sprite.setAngle(angle);
    }

    @Override
    public final void attach(Ragdoll ragdoll)
    {
        // super.attach stores the ragdoll and starts the 0.15 s launch lock. The head is then
        // moved to the balloon and has its motion cleared before the rope is re-laid beneath it.
        super.attach(ragdoll);
        ragdoll.updateParts();
        tmpMatrix.setAwake(true);
        tmpMatrix.setPosition(position.x, position.y);
        tmpMatrix.resetMotion();

        float balloonBottom = position.y + HALF_SIZE;
        ropeStart.set(position.x, balloonBottom);
        ropeEnd.set(position.x, ROPE_LENGTH + balloonBottom);
        rope.setEnabled(true);
        rope.moveTo(ropeStart, ropeEnd);

        anchor = ragdoll.getAttachedPart();
        float lastX = anchor.getX();
        float lastY = anchor.getY();
        // Pick the rope segment closest to the grabbed part
        int index = (int)((lastY - balloonBottom) / SEGMENT_SPACING);
        index = Math.max(0, Math.min(index, 7));
        com.talravo.Body end = rope.getBodies()[index];
        // The rope body is moved onto the part first, so the joint is created at zero separation.
        PhysicsBody.setBodyPosition(end, lastX, lastY);
        ragdoll.createJoint(end, anchor.getBody(), lastX, lastY);
    }

    @Override
    public final boolean hitTest(float x, float y, Vector2 hit)
    {
        // Fails when the point projects outside the rope segment. Otherwise it hits only if the
        // point lies within SMALL_RADIUS of its projection, which is written into hit.
        if (!MathUtil.projectOntoSegment(hitMin.x, hitMin.y, hitMax.x, hitMax.y, x, y, hit))
            return false;
        return MathUtil.length(x - hit.x, y - hit.y) < SMALL_RADIUS;
    }

    @Override
    public final boolean isHit(float x, float y)
    {
        if (popped)
            return false;
        // An axis-aligned box centred on the rope's midpoint, with half-sizes HIT_WIDTH and
        // HIT_HEIGHT. A popped balloon never reports a hit.
        return Math.abs(y - hitCenterY) < HIT_HEIGHT && Math.abs(x - position.x) < HIT_WIDTH;
    }

    /**
     * Clears popped and restores full alpha, then lays the 8 drawn rope points straight down from
     * the balloon bottom, one spacing apart. The physics rope is not touched until attach.
     */
    public final void spawnAt(float x, float y)
    {
        super.activate();
        popped = false;
        alpha = 1.0f;
        setPosition(x, y);
        setAngle(0);
        float vy = HALF_SIZE + y;
        for (int i = 0; i < 8; ++i)
        {
            ropeVertices[i * 2] = x;
            ropeVertices[i * 2 + 1] = vy;
            vy += SEGMENT_SPACING;
        }
        ropeRenderer.update(ropeVertices);
    }

    @Override
    public final void setSize(float width, float height)
    {
        super.setSize(width, height);
        sprite.setSize(width, height);
    }

    @Override
    public final void detach()
    {
        // Joints are cleared before super.detach sets ragdoll to null.
        ragdoll.clearJoints();
        // After the ragdoll is cleared, the shared rope and head are switched off and popped
        // starts the fade-out in updateSelf.
        super.detach();
        rope.setEnabled(false);
        tmpMatrix.setAwake(false);
        popped = true;
    }

    @Override
    public final void draw(GL10 gl, float elapsedTime)
    {
        // Using alpha on all four channels dims colour and transparency together for the rope
        // strip.
        gl.glColor4f(alpha, alpha, alpha, alpha);
        ropeRenderer.draw(gl);
        sprite.setColor(alpha);
        sprite.render(elapsedTime);
    }
}
