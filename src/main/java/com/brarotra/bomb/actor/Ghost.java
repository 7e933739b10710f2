package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.effects.ItemPool;
import com.brarotra.bomb.character.ArmLimb;
import com.brarotra.bomb.character.PhysicsSprite;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.bomb.level.BlockKind;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.animation.AnimationPlayer;
import com.brarotra.framework.animation.Skeleton;
import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndk.graphics.TextureManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * A ghost item that switches between harmless and harmful looping skeleton animations,
 * cross-fading through transitional HarmState values. updateSelf starts each fade, and render
 * completes the state change once the fade ends. Attaching a ragdoll while fully harmful makes
 * BombController explode; otherwise it starts a kill limb, and each finished limb cycle costs one
 * of three hits. After the last hit it spawns a pooled MagnetCoil and fades a separate dead sprite
 * for 0.6 seconds before deactivating. All ghosts share one static Skeleton, so render moves its
 * root to this ghost first.
 */
public final class Ghost extends PhysicsItem
{
	public static final float SIZE = GraphicsManager.toScreenX(0.06f);
	private static final float OFFSET = -GraphicsManager.toScreenX(0.08f);
	
	private static final float radiusSq;
	static
	{
		// The grab radius is stored squared for isHit.
		float radius = SIZE + 1.5f * BombController.unitSize;
		radiusSq = radius * radius;
	}
	
	/**
	 * The skeleton is scaled so the ghost's texture atlas width maps to 2 * SIZE on screen.
	 */
	private static final Skeleton animations = Skeleton.load(R.xml.knight, 2.0f * SIZE / (TextureManager.getInstance().getTexture(R.drawable.ghost).getAltasWidth()));
	
	private ArmLimb limb;
	private HarmState state;
	private AnimationPlayer noHarmAnimation;
	private AnimationPlayer harmAnimation;
	private boolean dead;
	/**
	 * Counts down from 3 in reset; one hit is taken each time the limb finishes a cycle.
	 */
	private int hitsLeft;
	/**
	 * Seconds until the next harm toggle check; it is refilled to 2 on each expiry.
	 */
	private float stateTimer;
	private float deathTimer;
	private Sprite2D sprite;
	
	public Ghost(int type)
	{
		super(type);
		
		noHarmAnimation = animations.createPlayer("noharm");
		noHarmAnimation.setLoop(true);
		
		harmAnimation = animations.createPlayer("harm");
		harmAnimation.setLoop(true);
		
		sprite = new Sprite2D();
		sprite.setTexId(R.drawable.ghostdead);
		
		setSize(2 * SIZE, 2 * SIZE);
	}

	@Override
	public void onDrag(float dx, float dy)
	{
		PhysicsSprite ghostHead = ragdoll.getHead();
		launch(DAMPING * dx, GRAVITY * 1, 125.66371f * dx);
		aim(ghostHead, dx, 1);
	}
	
	@Override
	public void attach(Ragdoll ragdoll)
	{
		super.attach(ragdoll);
		
		// Only the fully harmful state explodes; the transitional ToHarm state still starts a
		// kill.
		if(state.equals(HarmState.Harm))
			BombController.instance.explode(0.8f, 2);
		else
			limb = ragdoll.startKill(position.x + OFFSET, position.y, 0);
	}
	
	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		if(dead)
		{
			// All channels and alpha scale with deathTimer, so the sprite fades from its 0.6 start
			// value to clear, e.g. alpha 0.3 halfway.
			sprite.setColor(0.76862746f * deathTimer, deathTimer * 0.011764706f, deathTimer * 0.011764706f, deathTimer);
			sprite.render(elapsedTime);
		}
		else
		{
			animations.moveRoot(position.x, position.y, 0, false);
			
			// A free ghost advances its animations; an attached ghost only re-applies the current
			// pose, so it freezes in place.
			if(ragdoll == null)
			{
				switch(state)
				{
				case Harm:
					harmAnimation.update(elapsedTime);
					break;					
				// The missing break falls into NoHarm, so the harmless animation keeps updating
				// during the fade and the state settles once fading stops.
				case ToNoHarm:
					if(noHarmAnimation.isNotFading())
						state = HarmState.NoHarm;
				case NoHarm:
					noHarmAnimation.update(elapsedTime);
					break;					
				case ToHarm:
					if(harmAnimation.isNotFading())
						state = HarmState.Harm;
					harmAnimation.update(elapsedTime);
					break;
				}
			}
			else
			{
				switch(state)
				{
				case Harm:
				case ToHarm:
					harmAnimation.applyPose();
					break;					
				case NoHarm:
				case ToNoHarm:
					noHarmAnimation.applyPose();
					break;
				}
			}
			
			// Every state except full Harm is drawn with the red channel halved.
			if(state.equals(HarmState.Harm))
				animations.setTint(1, 1, 1);
			else
				animations.setTint(0.5f, 1, 1);
			
			animations.render(elapsedTime);
		}
	}
	
	@Override
	public boolean hitTest(float x, float y, Vector2 tmp)
	{
		return true;
	}
	
	@Override
	protected void updateSelf(float elapsedTime)
	{
		super.updateSelf(elapsedTime);
		
		if(dead)
		{
			deathTimer -= elapsedTime;
			if(deathTimer < 0)
			{
				this.deactivate();
				return;
			}
		}
		
		// While a ragdoll is attached the toggle timer is skipped, so the harm state stays frozen.
		if(ragdoll != null)
		{
			// A false return from advance ends a limb cycle; the limb restarts and one hit is
			// counted.
			if(!limb.advance(elapsedTime))
			{
				limb.reset();
				hitsLeft--;
				Feedback.instance.playHit();
				if(hitsLeft <= 0)
				{
					dead = true;
					MagnetCoil coil = (MagnetCoil)ItemPool.instance.obtain(BlockKind.Soul);
					coil.spawn(ragdoll.getHeadX(), ragdoll.getY());
					ProximityMine.pushTarget(ragdoll);
				}
			}
			return;
		}
		
		// toggle between harmless and harmful every two seconds
		stateTimer -= elapsedTime;
		if(stateTimer > 0)
			return;
		
		// Only the two steady states are switched; if the timer expires mid-fade, it is just
		// refilled.
		stateTimer = 2.0f;
		switch(state)
		{
		case Harm:
			state = HarmState.ToNoHarm;
			// The root and outgoing pose are set first, so the skeleton holds the current pose
			// when fadeTo starts; the fade into harm takes 1.5 against 1.
			animations.moveRoot(position.x, position.y, 0, false);
			harmAnimation.applyPose();
			noHarmAnimation.fadeTo(position.x, position.y, 0, 1);
			break;
		case NoHarm:
			state = HarmState.ToHarm;
			animations.moveRoot(position.x, position.y, 0, false);
			noHarmAnimation.applyPose();
			harmAnimation.fadeTo(position.x, position.y, 0, 1.5f);
			break;
		}
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		sprite.setPosition(x, y);
	}
	
	@Override
	public boolean isBlocking()
	{
		// Transitional states count as blocking; only full Harm lets things pass.
		return !state.equals(HarmState.Harm);
	}
	
	@Override
	public boolean isFinished()
	{
		// The same check as attach: only a fully harmful ghost counts as finished.
		return state.equals(HarmState.Harm);
	}
	
	@Override
	public boolean isHit(float x, float y)
	{
		// A grab needs the base timer run out, a living ghost, and the point strictly inside the
		// squared grab radius.
		return timer <= 0 && !dead && MathUtil.lengthSquared(x - position.x, y - position.y) < radiusSq;
	}
		
	public void reset(float x, float y)
	{
		super.activate();
		dead = false;
		hitsLeft = 3;
		// A random start in [0, 2) keeps ghosts reset together from toggling in step.
		stateTimer = MathUtil.randomFloat(0, 2);
		state = HarmState.NoHarm;
		noHarmAnimation.play();
		deathTimer = 0.6f;
		setPosition(x, y);
		// depth sits SIZE below the center, at the ghost's lower edge.
		depth = y - SIZE;
	}
	
	@Override
	public void setSize(float width, float height)
	{
		// The dead sprite is drawn twice the item width, keeping the texture's aspect.
		sprite.setWidthConstrainProportion(2 * width);
		super.setSize(width, height);
	}
	
	@Override
	public void detach()
	{
		super.detach();
		limb = null;
	}
}
