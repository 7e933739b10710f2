/*
 * SwingBlock is a bar the ragdoll grips and swings from, drawn as a chain from its left end,
 * through the grip, to its right end. Every block shares one static helper body and one MouseDrag.
 * computeSwingRange sets the pull strength from the ragdoll's mass and gravity and must run before
 * attach reads it. attach pins the gripped part to the helper with the ragdoll's grip joint, and
 * the drag pulls the helper toward the bar. updateSelf moves the chain's middle point to the part
 * each step. detach destroys the joint first, then parks the helper and releases the drag.
 */
package com.brarotra.bomb.actor;

import com.brarotra.bomb.effects.SegmentSprite;
import com.brarotra.bomb.character.PhysicsSprite;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.physics.MouseDrag;
import com.brarotra.framework.physics.PhysicsBody;
import com.brarotra.framework.physics.PhysicsWorld;

import javax.microedition.khronos.opengles.GL10;

public final class SwingBlock extends PhysicsItem
{
	/**
	 * The helper is static, so every block reuses the same body. attach moves it to the current
	 * grip each time.
	 */
	public static final PhysicsBody trail = new PhysicsBody();
	/**
	 * Read by attach as the drag strength. It stays 0 until computeSwingRange runs.
	 */
	public static float swingRange;
	private static final float baseMass;
	private static final MouseDrag chainEffect;
	
	/**
	 * Built once with a HIT_RADIUS circle fixture. Its mass becomes baseMass, and it stays
	 * inactive and asleep until a block attaches.
	 */
	static
	{
		trail.createBody(0, 0, 0, 0);
		PhysicsWorld.instance.createFixture(trail.getBody(), HIT_RADIUS, PhysicsSprite.density, 0, 0);
		baseMass = trail.getMass();
		trail.setActive(false);
		trail.setAwake(false);
		chainEffect = new MouseDrag();
	}
	
	public SwingBlock(int id) {
		super(id);
	}
	
	public static void computeSwingRange(Ragdoll ragdoll)
	{
		// The pull grows with the helper's mass plus the ragdoll's summed part mass (getTotalMass),
		// and with gravity. For example, masses 1 and 3 with gravity 10 give (1 + 3) * 10 * 8 =
		// 320.
		swingRange = (baseMass + ragdoll.getTotalMass()) * PhysicsWorld.instance.getGravity() * 8.0f;
		trail.setPosition(0, 0);
		trail.setAwake(false);
	}
	
	private PhysicsSprite attachedEntity;
	private float halfWidth, halfHeight;
	/**
	 * Set by attach, so that the first updateSelf after it passes true to setSegment and then
	 * clears it.
	 */
	private boolean dirty;
	private Vector2 topCorner = new Vector2();
	private Vector2 bottomCorner = new Vector2();
	private Vector2 tailPoint = new Vector2();
	private SegmentSprite chain = new SegmentSprite();
	
	private void updateChain()
	{
		// The chain bends at the block's own centre, which is its resting shape when nothing hangs
		// from it.
		chain.setSegment(topCorner.x, topCorner.y, position.x, position.y, bottomCorner.x, bottomCorner.y, true);
	}
	
	@Override
	public final void onDrag(float dragX, float dragY)
	{
		launch(dragX * DAMPING, GRAVITY * 1.0f, 125.66371f * dragX);
		aim(attachedEntity, dragX, 1.0f);
	}

	@Override
	public final void attach(Ragdoll ragdoll)
	{
		super.attach(ragdoll);
		attachedEntity = ragdoll.getAttachedPart();
		float attachX = attachedEntity.getX();
		float attachY = attachedEntity.getY();
		// The helper is woken and placed on the grip before the joint is made. The drag then pulls
		// it with swingRange toward x = grip + 0.3 × (block − grip) at the block's height. For
		// example, grip 100 and block 200 give 130.
		trail.setAwake(true);
		trail.setPosition(attachX, attachY);
		ragdoll.createJoint(trail.getBody(), attachedEntity.getBody(), attachX, attachY);
		// Pull the helper body toward a point between the grip and the block
		chainEffect.attach(trail.getBody(), attachX + 0.3f * (position.x - attachX), position.y, swingRange, 4.0f, 0.5f);
		dirty = true;
	}
	
	@Override
	public final void render(GL10 gl, float alpha)
	{
		chain.draw(alpha);
	}

	@Override
	public final boolean hitTest(float x, float y, Vector2 fingerTrail)
	{
		// The touch is projected onto the bar's segment, and the foot of the projection is written
		// into fingerTrail. Only when the projection falls on the segment is its distance compared
		// with HIT_RADIUS.
		if (MathUtil.projectOntoSegment(topCorner.x, topCorner.y, bottomCorner.x, bottomCorner.y, x, y, fingerTrail))
			return MathUtil.length(x - fingerTrail.x, y - fingerTrail.y) < HIT_RADIUS;
		return false;
	}
	
	@Override
	protected final void updateSelf(float time)
	{
		super.updateSelf(time);
		if (ragdoll != null)
		{
			PhysicsSprite body = ragdoll.getAttachedPart();
			// The chain's middle point follows the gripped part, so the chain sags toward it.
			chain.setSegment(topCorner.x, topCorner.y, body.getX(), body.getY(), bottomCorner.x, bottomCorner.y, dirty);
			if (dirty)
			{
				dirty = false;
			}
		}
	}
	
	@Override
	public final void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		// The ends sit half a width on each side of the centre at the same height. Width must
		// already be set.
		topCorner.set(x - width * 0.5f, y);
		bottomCorner.set(x + width * 0.5f, y);
		updateChain();
	}
	
	public final void placeAt(float left, float top, float size)
	{
		super.activate();
		
		// The touch box is padded by HIT_RADIUS on every side.
		halfWidth = 0.5f * size + HIT_RADIUS;
		halfHeight = 0.5f * size + HIT_RADIUS;
		// setSize runs before setPosition, because setPosition reads width for the corners. For
		// example, size 40 at left 100 gives centre 120 with ends at 100 and 140.
		setSize(size, size);
		setPosition(left + 0.5f * size, top);
		depth = top;
	}
	
	@Override
	public final boolean isHit(float x, float y)
	{
		if (timer > 0) return false;
		// A box test with half extents of half the size plus HIT_RADIUS. For size 40 and
		// HIT_RADIUS 10, a touch within 30 of the centre on both axes hits.
		return Math.abs(x - position.x) < halfWidth && Math.abs(y - position.y) < halfHeight;
	}

	@Override
	public final void detach()
	{
		// The grip joint is destroyed through ragdoll before super.detach runs.
		ragdoll.clearJoints();
		super.detach();
		// The helper sleeps and the drag lets go, and the chain is reset to bend at the block's
		// centre again.
		trail.setAwake(false);
		chainEffect.release();
		tailPoint.setZero();
		updateChain();
	}
}
