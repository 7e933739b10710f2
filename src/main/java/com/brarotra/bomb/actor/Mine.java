package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.ndk.graphics.SequentialSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * A mine that checks each update whether the active ragdoll is inside its trigger radius. On the
 * first hit it boosts the rocket through BombController and starts the one-shot triggered
 * animation. render keeps drawing that animation and deactivates the mine when it stops. reset
 * re-arms it for pool reuse.
 */
public final class Mine extends Item
{
	public static final float HALF_SIZE = GraphicsManager.toScreenX(0.06f);
	/**
	 * The trigger radius is 70% of HALF_SIZE plus one BombController unit, squared so checks skip
	 * a root.
	 */
	private static final float triggerRadiusSq;
	static
	{
		float triggerRadius = HALF_SIZE * 0.7f + BombController.unitSize;
		triggerRadiusSq = triggerRadius * triggerRadius;
	}
	
	private boolean triggered;

	private SequentialSprite idleSprite;
	private SequentialSprite triggeredSprite;
	
	public Mine(int type)
	{
		super(type);
		
		idleSprite = new SequentialSprite();
		idleSprite.setTexId(R.drawable.mineidle);
		idleSprite.setChangeTime(0.1f);
		idleSprite.setLoop(true);
		// The idle loop runs from the start; the triggered sequence waits stopped until updateSelf
		// releases it.
		idleSprite.setStop(false);
		
		triggeredSprite = new SequentialSprite();
		triggeredSprite.setTexId(R.drawable.minetriggered);
		triggeredSprite.setChangeTime(0.1f);
		triggeredSprite.setLoop(false);
		triggeredSprite.setStop(true);
		
		setSize(HALF_SIZE * 2, HALF_SIZE * 2);
	}

	public void reset(float x, float y)
	{
		super.activate();		
		triggered = false;
		setPosition(x, y);
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		if(triggered)
		{
			triggeredSprite.render(elapsedTime);
			// Deactivation waits for the triggered animation to finish, not for the trigger
			// itself.
			if(triggeredSprite.isStopped())
				deactivate();
		}
		else
			idleSprite.render(elapsedTime);
	}
	
	@Override
	protected void updateSelf(float elapsedTime)
	{
		// Once triggered, the mine ignores the ragdoll, so the boost fires only once per reset.
		if(triggered)
			return;
		
		Ragdoll ragdoll = BombController.instance.getActiveRagdoll();
		if(ragdoll == null)
			return;
		
		// Distance uses the head's x but the ragdoll's y; equal to the squared radius does not
		// trigger.
		if(MathUtil.lengthSquared(ragdoll.getHeadX() - position.x, ragdoll.getY() - position.y) >= triggerRadiusSq)
			return;
		
		BombController.instance.boostRocket();
		// Only the idle sprite follows setPosition, so the triggered sprite is placed here.
		triggeredSprite.setPosition(position.x, position.y);
		triggeredSprite.setStop(false);
		triggered = true;
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		idleSprite.setPosition(x, y);
		// depth is the mine's lower edge.
		depth = y - HALF_SIZE;
	}
	
	@Override
	public boolean isBlocking()
	{
		return false;
	}
	
	@Override
	public boolean isFinished()
	{
		return true;
	}
	
	@Override
	public void setSize(float width, float height)
	{
		super.setSize(width, height);
		idleSprite.setWidthConstrainProportion(width);
		// The idle sprite matches the width and is shifted left by a fifth of it.
		idleSprite.setOffset(-width * 0.2f, 0.0f);
		// The triggered sprite is sized by height, at twice the mine width.
		triggeredSprite.setHeightConstrainProportion(2 * width);
	}
}
