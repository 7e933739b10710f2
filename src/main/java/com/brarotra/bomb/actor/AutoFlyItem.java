package com.brarotra.bomb.actor;

import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.level.BlockKind;
import com.brarotra.bomb.effects.ItemPool;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.framework.geometry.Vector2;

import javax.microedition.khronos.opengles.GL10;

public final class AutoFlyItem extends PhysicsItem
{
	private static final float LIFE = 0.3f;
	private static final float SUCK_TIME = 0.26f;

	private float elapsed;
	private float targetX;
	private float targetY;
	private boolean dropped;

	public AutoFlyItem(int type)
	{
		super(type);
	}

	@Override
	public final void attach(Ragdoll ragdoll)
	{
		super.attach(ragdoll);

		// PhysicsItem.activate resets timer to 0, which cancels the 0.15 s cooldown that attach
		// just set, so the later launch is not blocked.
		super.activate();

		MagnetCoil coil = (MagnetCoil)ItemPool.instance.obtain(BlockKind.Soul);
		coil.spawn(ragdoll.getHeadX(), ragdoll.getY());

		ragdoll.startGlow();
		ragdoll.setAlphaAll(0);

		elapsed = 0;
		dropped = false;
	}

	@Override
	public final void draw(GL10 gl, float elapsedTime)
	{
	}

	@Override
	public final void onDrag(float dx, float dy)
	{
	}

	@Override
	public final boolean hitTest(float x, float y, Vector2 hit)
	{
		return false;
	}

	public final void setTarget(float toX, float toY)
	{
		targetX = toX;
		targetY = toY;
	}

	@Override
	protected final void updateSelf(float dt)
	{
		super.updateSelf(dt);
		if (ragdoll == null)
			return;

		// Timeline: after 0.26 s the parts are hidden; from then on, the first update at or past
		// 0.3 s moves and launches the ragdoll, then deactivates this item.
		elapsed += dt;
		if (dropped)
		{
			if (elapsed >= LIFE)
			{
				ragdoll.moveBy(targetX, targetY, 0);
				launch(0, 0, 0);
				deactivate();
			}
		}
		else if (elapsed > SUCK_TIME)
		{
			ragdoll.setPartsVisible(false);
			dropped = true;
		}

		// depth follows the camera centre, so the range check in Item.update uses that value instead of
		// position.
		depth = BombController.camera.getCenterY();
	}

	@Override
	public final void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		depth = position.y;
	}

	@Override
	public final boolean isBlocking()
	{
		return false;
	}

	@Override
	public final boolean isHit(float x, float y)
	{
		return false;
	}

	@Override
	public final void detach()
	{
		// Visibility and alpha must be restored before super.detach clears ragdoll.
		ragdoll.setPartsVisible(true);
		ragdoll.setAlphaAll(1);
		super.detach();
	}
}
