/*
 * A floating soul that locks an attached ragdoll into a kill animation beside it. The animation
 * loops and spawns hit particles with a sound on each cycle until a 1.4 second fuse runs out. It
 * then explodes: it spawns a MagnetCoil at the head, launches the ragdoll with
 * ProximityMine.pushTarget, and fades a green-tinted glow for 0.6 seconds before deactivating.
 * Touches count within a reach three unit sizes wider than the soul.
 */
package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.character.ArmLimb;
import com.brarotra.bomb.character.PhysicsSprite;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.ads.AdController;
import com.brarotra.bomb.effects.ItemPool;
import com.brarotra.bomb.level.BlockKind;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.ndk.graphics.SequentialSprite;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

public final class SoulSpirit extends PhysicsItem
{
	public static final float radius = GraphicsManager.toScreenX(0.04f);
	private static final float radiusSquared;
	/**
	 * Places the ragdoll's animation 1.2 unit sizes to the left of the soul's centre.
	 */
	private static final float offsetX = - BombController.unitSize * 1.2f;

	static
	{
		float reach = radius + BombController.unitSize * 3;
		radiusSquared = reach * reach;
	}

	private SequentialSprite animation = new SequentialSprite();
	private Sprite2D glow = new Sprite2D();
	private ArmLimb joint;
	private float fuseTime;
	private float fadeTime;
	private boolean exploded;
	
	public SoulSpirit(int type)
	{
		super(type);
		animation.setTexId(R.array.altas0_soul);
		animation.setChangeTime(0.2f);
		animation.setLoop(true);
		animation.setStop(false);
		
		glow.setTexId(R.array.altas0_soul_glow);
		setSize(2 * radius, 2 * radius);
	}
	
	@Override
	public void onDrag(float velocityX, float velocityY)
	{
		PhysicsSprite target = ragdoll.getHead();
		launch(velocityX * DAMPING, 1.0f * GRAVITY, 125.66371f * velocityX);
		aim(target, velocityX, 1.0f);
	}

	@Override
	public void attach(Ragdoll ragdoll)
	{
		super.attach(ragdoll);
		// The animation runs at the offset point with zero angle.
		joint = ragdoll.startKill2(position.x + offsetX, position.y, 0);
	}
	
	@Override
	public void draw(GL10 gl, float delta)
	{
		if (exploded)
		{
			float fade = fadeTime;
			// All four channels scale by fadeTime, so alpha starts at 0.6 and falls linearly to
			// zero, and the colour darkens with it.
			glow.setColor(0.38039215686274508f * fade, 0.6705882352941176f * fade, 0.12549019607843137f * fade, fade);
			glow.render(delta);
		}
		else
			animation.render(delta);
	}
	
	@Override
	public boolean hitTest(float screenX, float screenY, Vector2 collision)
	{
		// Always true, so any touch that passes isHit is accepted.
		return true;
	}

	@Override
	protected void updateSelf(float delta)
	{
		super.updateSelf(delta);
		
		// After the explosion only the fade runs; deactivate fires on the first frame fadeTime
		// drops below zero.
		if (exploded)
		{
			fadeTime -= delta;
			if (fadeTime < 0)
				deactivate();
			return;
		}
		if (ragdoll == null)
			return;
		// When advance returns false, the loop animation restarts at the same offset, with
		// particles two radii wide and the hit sound, once per cycle.
		if (!joint.advance(delta))
		{
			joint.animateAt(ragdoll.getRig().kill2Loop, position.x + offsetX, position.y, 0, 0.1f);
			AdController.effects.spawn(position.x, position.y, 2 * radius, R.array.altas0_hit_particle);
			Feedback.instance.playHit();
		}
		// The fuse burns only while a ragdoll is attached, so a soul nobody has grabbed never
		// explodes.
		fuseTime -= delta;
		if (fuseTime <= 0)
		{
			exploded = true;
			// The cast requires ItemPool to return a MagnetCoil for BlockKind.Soul; any other type
			// would throw ClassCastException here.
			MagnetCoil coil = (MagnetCoil)ItemPool.instance.obtain(BlockKind.Soul);
			coil.spawn(ragdoll.getHeadX(), ragdoll.getY());
			ProximityMine.pushTarget(ragdoll);
		}
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		animation.setPosition(x, y);
		glow.setPosition(x, y);
	}

	@Override
	public boolean isHit(float screenX, float screenY)
	{
		// Explosion turns hits off, and the squared reach is compared so no square root is needed.
		if (timer > 0 || exploded)
			return false;
		float dx = screenX - position.x;
		float dy = screenY - position.y;
		return MathUtil.lengthSquared(dx, dy) < radiusSquared;
	}

	public void spawn(float x, float y)
	{
		super.activate();
		exploded = false;
		// Resets every timer and the exploded flag, because pooled souls are reused.
		fuseTime = 1.4f;
		fadeTime = 0.6f;
		setPosition(x, y);
		depth = y - radius;
	}
	
	@Override
	public void setSize(float width, float height)
	{
		animation.setWidthConstrainProportion(width);
		// The glow is drawn at twice the soul's width.
		glow.setWidthConstrainProportion(2 * width);
		super.setSize(width, height);
	}
	
	@Override
	public void detach()
	{
		super.detach();
		joint = null;
	}
}
