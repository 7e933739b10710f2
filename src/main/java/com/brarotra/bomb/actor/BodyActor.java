package com.brarotra.bomb.actor;

import com.brarotra.bomb.character.PhysicsSprite;
import com.brarotra.framework.actor.ActorRegistry;
import com.brarotra.framework.event.Event;
import com.brarotra.framework.event.EventListener;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.physics.PhysicsBody;
import com.brarotra.framework.physics.PhysicsWorld;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

/**
 * Actors with physics body
 */
public abstract class BodyActor extends Item implements EventListener
{
	private boolean bodyActive = false;
	protected Sprite2D sprite;
	protected float spriteOffset;
	private PhysicsBody physicsBody = new PhysicsBody();
	public static final float density = 2 * PhysicsSprite.density;
	
	private ActorRegistry registry = new ActorRegistry();

	public BodyActor(int type)
	{
		super(type);
	}
	
	/**
	 * Creates the body at the actor's current position and angle, with the actor's type as user
	 * data, so position and angle must be set before this call. It also marks the body active,
	 * which lets updateSelf start copying physics state back.
	 */
	protected final com.talravo.Fixture createBody(float width, float height)
	{
		physicsBody.createBody(type, getX(), getY(), getAngle());
		bodyActive = true;
		physicsBody.getBody();
		
		PhysicsWorld world = PhysicsWorld.instance;
		com.talravo.Fixture fixture = world.createBoxFixture(physicsBody.getBody(), width, height, density, 0.5f, 0.4f);
		physicsBody.setFilter(1, 3, 1);
		return fixture;
	}
	
	private void releaseBody()
	{
		physicsBody.destroy();
		bodyActive = false;
	}

	@Override
	public final void draw(GL10 gl, float pass)
	{
		sprite.render(pass);
	}

	@Override
	protected final void onRemove()
	{
		// Releases the body and leaves the registry before the base removal runs.
		releaseBody();
		registry.remove(this);
		super.onRemove();
	}

	@Override
	protected void updateSelf(float delta)
	{
		if (!bodyActive)
			return;
		// Entries 1 to 3 of the synced array are read as x, y and angle. x and y are converted to
		// pixels.
		float[] inf = physicsBody.syncFromNative();
		position.x = PhysicsWorld.toPixels(inf[1]);
		position.y = PhysicsWorld.toPixels(inf[2]);
		angle = MathUtil.normalizeAngle(inf[3]);
		sprite.setPosition(position.x, position.y, angle);
		// Uses the same depth rule as setPosition, so draw order stays consistent whether the
		// physics or a direct call moves the actor.
		depth = position.y - spriteOffset;
	}

	@Override
	public final void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		sprite.setPosition(x, y);
		depth = y - spriteOffset;
	}

	@Override
	public final boolean isBlocking()
	{
		return false;
	}

	@Override
	public final void onEvent(Event e)
	{

	}
	
	@Override
	protected final void activate()
	{
		// Only pooled actors join the registry here. deactivate uses the opposite test, so
		// only actors out of the pool release their body and leave the registry.
		if (!pooled)
			return;
		super.activate();
		registry.add(this);
	}
	
	@Override
	public final void setAngle(float angle)
	{
		super.setAngle(angle);
		sprite.setAngle(angle);
	}

	@Override
	protected final void deactivate()
	{
		if (pooled)
			return;
		super.deactivate();
		
		releaseBody();
		registry.remove(this);
	}
	
	@Override
	public final void setSize(float width, float height)
	{
		sprite.setSize(width, height);
		super.setSize(width, height);
	}
	
	public final void setStaticBody()
	{
		physicsBody.setType(com.talravo.BodyType.STATIC);
	}
	
	public final void setDynamicBody()
	{
		physicsBody.setType(com.talravo.BodyType.DYNAMIC);
	}
}
