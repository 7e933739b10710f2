/*
 * Base class for a body part that holds a target position and angle and moves the rig's skeleton
 * there. apply does this at once, and the animate calls do it gradually through an
 * AnimationPlayer. Subclasses set x, y and angle and then call apply or animate; advance steps the
 * chosen player each frame, and reset restarts it.
 */
package com.brarotra.bomb.character;

import com.brarotra.framework.animation.AnimationPlayer;
import com.brarotra.framework.animation.SpriteNode;

public abstract class BodyPart
{
	final RagdollRig rig;
	
	protected AnimationPlayer player;
	protected SpriteNode anchor;
	protected float x;
	protected float y;
	protected float angle;
	
	public BodyPart(RagdollRig rig, SpriteNode spriteNode)
	{
		this.rig = rig;
		anchor = spriteNode;
	}
	
	/**
	 * Records the player so that advance and reset act on it. player starts null, so call this
	 * before either of them.
	 */
	public final void animate(AnimationPlayer nextPlayer, float duration)
	{
		player = nextPlayer;
		nextPlayer.fadeTo(anchor, x, y, angle, duration);
	}

	/**
	 * Unlike animate, this fades to the given coordinates without the anchor and leaves the stored
	 * x, y and angle unchanged.
	 */
	public final void animateAt(AnimationPlayer nextPlayer, float x, float y, float angle, float duration)
	{
		player = nextPlayer;
		nextPlayer.fadeTo(x, y, angle, duration);
	}
	
	public final boolean advance(float duration)
	{
		return player.update(duration);
	}
	
	/**
	 * With no anchor the root moves to x, y and angle directly; otherwise it is placed relative to
	 * the anchor.
	 */
	public final void apply()
	{	
		if (anchor == null)
		{
			rig.skeleton.moveRoot(x, y, angle, false);
		}		
		else
		{
			rig.skeleton.placeRoot(anchor, x, y, angle, false);
		}
	}	
	
	public final void setPosition(float x, float y, float angle)
	{
		this.x = x;
		this.y = y;
		this.angle = angle;
	}
	
	public final void reset()
	{
		player.play();
	}
}
