/*
 * Process-wide singleton that owns the native physics world, its static ground body, the
 * shape-creation helper, the contact handler and the pixel/meter scale. initialize must run before
 * step, setPaused, clearContacts, the fixture methods or getGroundBody, because they use the
 * fields it creates. step advances the world and then lets the contact handler process the
 * results; while paused both are skipped. The conversions are static and read the current ratio,
 * so setPixelRatio affects every later conversion.
 */
package com.brarotra.framework.physics;

import com.talravo.Body;
import com.talravo.BodyDef;
import com.talravo.BodyType;
import com.talravo.Fixture;
import com.talravo.HelperWrapper;
import com.talravo.Vec2;
import com.talravo.World;
import com.brarotra.framework.event.Event;
import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.EventType;
import com.brarotra.framework.geometry.Vector2;

public final class PhysicsWorld
{
    public static final PhysicsWorld instance = new PhysicsWorld();
    private float timeStep;
    
	private World world;
    private Body groundBody;
    
	/**
	 * Default 0.05 meters per pixel, so 20 pixels per meter: 100 px becomes 5 m.
	 */
	private static float pixelToWorld = 0.05f;
	private static float worldToPixel = 1 / pixelToWorld;
	private boolean initialized = false;
	
	/**
	 * These counters are only ever set to zero, by initialize.
	 */
	private float bodyCount;
	private float jointCount;
	private float contactCount;
	private float shapeCount;
	
	private float gravity;
	private boolean paused;
	private HelperWrapper worldListener;
	private ContactHandler contactListener;
	
	private PhysicsWorld()
	{
			
	}
	
	public static void toMeters(Vector2 outVector) 
    {
        outVector.set(outVector.x * pixelToWorld, outVector.y * pixelToWorld);
    }
	
	public static float toMeters(float pixels)
	{
		return pixels * pixelToWorld;
	}

    public static void toPixels(Vector2 outVector) 
    {
        outVector.set(outVector.x * worldToPixel, outVector.y * worldToPixel);
    }
    
    /**
     * A ratio of 0 makes worldToPixel infinite.
     */
    public static void setPixelRatio(float ratio)
    {
    	pixelToWorld = ratio;
        worldToPixel = 1 / pixelToWorld;
    }
    
    public static float toPixels(float meters)
    {
    	return meters * worldToPixel;
    }
    
    public final boolean isInitialized()
	{
		return initialized;
	}
    
    public final float computeFallSpeed(float height)
    {
    	// Uses v = sqrt(2·g·h) with h scaled by worldToPixel; abs keeps the root real for negative
    	// heights. With gravity 30 and the default scale, height 1 gives sqrt(1200) ≈ 34.64.
    	// Before initialize, gravity is 0, so the result is 0.
    	float value = Math.abs(2 * gravity * height * worldToPixel);
    	return (float)Math.sqrt(value);
    }
	
	public final Fixture createFixture(Body body, float radius, float density, float friction,
			float restitution) 
	{
		// Only the radius is scaled to meters; density, friction and restitution pass through
		// unchanged.
		return worldListener.createCircleFixture(body, radius * pixelToWorld, density, friction, restitution);
	}
	
	public final Fixture createEdgeFixture(Body body, float width, float height, float deltaWidth,
			float deltaHeight, float angle, float density, float friction, float restitution)
	{
		return worldListener.createEdgeFixture(body, width * pixelToWorld, height * pixelToWorld, pixelToWorld * 0.0f, pixelToWorld * 0.0f,
								angle, density, friction, restitution);
	}
	
    public final Fixture createBoxFixture(Body body, float width, float height,
    		float density, float friction, float restitution)
    {
    	return worldListener.createBoxFixture(body, width * pixelToWorld, height * pixelToWorld, density, friction, restitution);
    }
    
	public final void initialize(float gravityX, float gravityY, float width,
			float height, float minimumX)
	{
		// Runs once; nothing resets initialized, so later calls are ignored. The world's gravity
		// is 30 along +y, and the gravity field mirrors it for computeFallSpeed.
		if (!initialized)
		{
			bodyCount = 0;
			jointCount = 0;
			contactCount = 0;
			shapeCount = 0;
			gravity = 30.0f;
			world = new World(new Vec2(0.0f, 30.0f), true);	
			worldListener = new HelperWrapper(world);
		    contactListener = new ContactHandler(worldListener);
		    initialized = true;
		}			
	}
	
	public final void step(float timeStep, int velocityIterations, int positionIterations) 
	{
		if (!paused)
		{
			this.timeStep = timeStep;
			world.step(this.timeStep, 5, 10);
			contactListener.update();	
		}
	}
	
	public final void setPaused(boolean paused)
	{
		// Contacts are cleared both when pausing and when resuming.
		contactListener.clear();
		this.paused = paused;
	}
	
	public final float getBodyCount()
	{
		return bodyCount;
	}
	
	public final float getContactCount()
	{
		return contactCount;
	}
	
	public final float getJointCount()
	{
		return jointCount;
	}
	
	public final float getShapeCount()
	{
		return shapeCount;
	}

    public final void destroyGroundBody()
    {
        if (groundBody != null)
        {
    		// The StaticEdgesDestroyed event is queued before the body is destroyed. Clearing the
    		// field lets the next getGroundBody build a new one.
    		EventDispatcher.getInstance().enqueue(new Event(EventType.StaticEdgesDestroyed));
            world.destroyBody(groundBody);
            groundBody.release();
            groundBody = null;
        }
    }

    public final Body getGroundBody()
    {
        // Created lazily as a static body at the origin, tagged with user data -1.
        if (groundBody == null)
        {
            BodyDef groundBodyDef = new BodyDef();
            groundBodyDef.setPosition(0.0F, 0.0F);
            groundBodyDef.setType(BodyType.STATIC);
            groundBody = world.createBody(groundBodyDef);
            groundBody.setUserData(-1);
            groundBodyDef.release();
        }
        return this.groundBody;
    }

    public final World getWorld()
    {
        return this.world;
    }

	public final float getGravity() 
	{
		return gravity;
	}
	
	public final void clearContacts()
	{
		contactListener.clear();
	}
    
    public final HelperWrapper getWorldListener()
    {
    	return worldListener;
    }
}
