/*
 * A mine that watches the free ragdoll each frame until its head comes within a reach a little
 * larger than the mine. It then throws the ragdoll upward through pushTarget and starts the
 * controller's auto flight. It also marks itself triggered and deactivates. pushTarget is static
 * so other items can launch a ragdoll the same way.
 */
package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.physics.PhysicsWorld;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

public final class ProximityMine extends Item
{
	public static final float radius = GraphicsManager.toScreenX(0.04f);
	private static final float radiusSquared;
	/**
	 * Negated so that the launch in pushTarget goes upward, using the speed computeFallSpeed
	 * returns for 1.4 screen-width units.
	 */
	public static final float launchSpeed = - PhysicsWorld.instance.computeFallSpeed(GraphicsManager.toScreenX(1.4f));

	static
	{
		// Reach adds three unit sizes to 1.2 radii. It is squared once here so updateSelf can
		// compare squared lengths.
		float reach = 1.2f * radius + BombController.unitSize * 3;
		radiusSquared = reach * reach;
	}

	private Sprite2D sprite = new Sprite2D();
	private boolean triggered;
	
	public ProximityMine(int type)
	{
		super(type);
		sprite.setTexId(R.array.altas0_proximity_mine);
		// Only the width is fixed here; the height comes from the sprite after it scales to that
		// width in proportion.
		width = 2 * radius;
		sprite.setWidthConstrainProportion(width);
		setSize(width, sprite.getHeight());
	}
	
	/**
	 * Detaches the ragdoll, keeps 40 percent of its horizontal speed, sends it up at launchSpeed
	 * with no spin, and holds the camera for 0.8 seconds.
	 */
	public static void pushTarget(Ragdoll ragdoll)
	{
		ragdoll.detach();
		ragdoll.fly(0.4f * ragdoll.getVelocityX(), launchSpeed, 0);
		ragdoll.startGlow();
		BombController.instance.setHangTime(0.8f);
		Feedback.instance.playTrigger();
	}

	public void arm(float x, float y)
	{
		super.activate();
		// Clears triggered, because a reused mine would otherwise stay inert.
		triggered = false;
		setPosition(x, y);
	}
	
	@Override
	public void draw(GL10 gl, float delta)
	{
		sprite.render(delta);
	}

	@Override
	protected void updateSelf(float delta)
	{
		if (triggered)
			return;
		BombController controller = BombController.instance;
		Ragdoll ragdoll = controller.getFreeRagdoll();
		// A null result means there is no free ragdoll to test this frame.
		if (ragdoll == null)
			return;
		float dx = ragdoll.getHeadX() - position.x;
		float dy = ragdoll.getY() - position.y;
		if (MathUtil.lengthSquared(dx, dy) < radiusSquared)
		{
			pushTarget(ragdoll);
			controller.startAutoFlight();
			// Set before deactivate so that any further update returns at once and the mine cannot
			// fire twice.
			triggered = true;
			deactivate();
		}
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		sprite.setPosition(x, y);
		// Depth is measured from the mine's bottom edge.
		depth = y - 0.5f * height;
	}
}
