/*
 * Wraps one dynamic body in the physics world, taking positions and linear velocities in pixels
 * and converting them to meters through PhysicsWorld. Most instance methods do nothing while no
 * body is held; getMass calls the body directly. Static helpers create, move and rotate bodies,
 * transform points and remove joints. They share static scratch vectors, so they are not meant for
 * concurrent use. The stored collision filter is pushed to the body whenever it is activated and
 * replaced by zeros while it is inactive.
 */
package com.brarotra.framework.physics;

import com.talravo.Body;
import com.talravo.BodyDef;
import com.talravo.BodyType;
import com.talravo.JNILibrary;
import com.talravo.Joint;
import com.talravo.Vec2;
import com.brarotra.framework.geometry.Vector2;

public final class PhysicsBody 
{
    private static float[] tmpBuffer = new float[4];
    private static final Vector2 tmpVector = new Vector2();
    private static final Vec2 tmpPointA = new Vec2();
    private static final Vec2 tmpPointB = new Vec2();
    private Body body;
    @SuppressWarnings("unused")
	private boolean awake = true;
    private int id;

    /**
     * These defaults are category 1 and mask 65535, which has all sixteen low bits set. They are
     * kept until setFilter changes them.
     */
    private int categoryBits = 1;
    private int maskBits = 65535;
    private int groupIndex = 0;

	/**
	 * Position is given in pixels and the angle in radians, which is passed through unconverted.
	 * The definition is released once the world has built the body from it.
	 */
	public static Body createBody(float x, float y, float angle) 
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.setType(BodyType.DYNAMIC);
		bodyDef.setPosition(PhysicsWorld.toMeters(x), PhysicsWorld.toMeters(y));
		bodyDef.setAngle(angle);
        Body body = PhysicsWorld.instance.getWorld().createBody(bodyDef);
        bodyDef.release();
		return body;
	}
    
    /**
     * Destroys any previous body first. userData becomes the body's tag, and id keeps its native
     * pointer for syncFromNative.
     */
    public final void createBody(int userData, float x, float y, float angle)
    {
        destroy();

        body = createBody(x, y, angle);
        body.setUserData(userData);
        id = Body.getCPtr(body);
    }
    
    public final void destroy()
    {
        if (this.body != null)
        {
            PhysicsWorld.instance.getWorld().destroyBody(body);
            this.body = null;
            awake = true;
        }
    }

    /**
     * Stores the filter and then activates, which also pushes it to the body if one exists.
     */
    public final void setFilter(int categoryBits, int maskBits, int groupIndex) 
    {
        this.categoryBits = categoryBits;
        this.maskBits = maskBits;
        this.groupIndex = groupIndex;
        setActive(true);
    }

    public final void setPosition(float x, float y)
    {
    	setBodyPosition(body, x, y);
    }
    
    public final void setStatic()
    {
        if (this.body != null)
        {
            this.body.setType(BodyType.STATIC);
        }
    }

    public final void setType(BodyType bodyType)
    {
        if (this.body != null)
        {
            this.body.setType(bodyType);
        }
    }

    public final void applyForce(float forceX, float forceY, float pixelX, float pixelY)
    {
        if (body != null)
        {
        	// The force passes through unconverted, while pixelX and pixelY are scaled to meters.
        	body.applyForce(forceX, forceY, PhysicsWorld.toMeters(pixelX), PhysicsWorld.toMeters(pixelY));
        }
    }
    
	public static void setBodyRotation(Body body, float angle)
	{
		if (body != null) 
		{
			body.setAngle(angle);
		}
	}

	public static void setBodyPosition(Body body, float x, float y) 
	{
		if (body != null)
		{
			body.setPosition(PhysicsWorld.toMeters(x), PhysicsWorld.toMeters(y));
		}
	}
	
	public final void resetMotion()
	{
		if (body != null)
		{
			body.setLinearVelocity(0.0f, 0.0f);
			body.setAngularVelocity(0.0f);
		}
	}
	
	/**
	 * The body is always woken. Deactivating sets its filter to all zeros while the stored values
	 * stay for the next activation.
	 */
	public final void setActive(boolean active)
	{
		if (body != null)
		{
			body.setAwake(true);
			awake = active;
			if (active)
			{
				body.setFilter(categoryBits, maskBits, groupIndex);
			}
			else
			{
				body.setFilter(0, 0, 0);
			}
		}
	}
	
	public final void setAwake(boolean awake)
	{
		if (body != null)
		{
			body.setAwake(awake);
		}
	}
	
	public final void setRotation(float radians)
	{
		setBodyRotation(body, radians);
	}
	
	/**
	 * Scaled like positions; angular velocity in setAngularVelocity stays in radians per second.
	 */
	public final void setLinearVelocity(float x, float y)
	{
		if (body != null)
		{
			body.setLinearVelocity(PhysicsWorld.toMeters(x), PhysicsWorld.toMeters(y));
		}
	}
	
	public final void setAngularVelocity(float velocity)
	{
		if (body != null)
		{
			body.setAngularVelocity(velocity);
		}
	}

    public final Body getBody()
    {
        return body;
    }
    
	/**
	 * Converts the local pixel point to meters, maps it to world space and converts it back to
	 * pixels. outPoint is left untouched when body is null.
	 */
	public static void transformPoint(Body body, Vector2 local, Vector2 outPoint)
	{
		if (body != null)
		{
			toPhysicsVector(local, tmpPointA);
			body.getWorldPoint(tmpPointA, tmpPointB);
			outPoint.set(tmpPointB.getX(), tmpPointB.getY());
			PhysicsWorld.toPixels(outPoint);
		}
	}

	public static void toPhysicsVector(Vector2 local, Vec2 tmpPoint) 
	{
		// Copies into tmpVector so the caller's vector is not scaled.
		tmpVector.copyFrom(local);
		PhysicsWorld.toMeters(tmpVector);
		tmpPoint.set(tmpVector.x, tmpVector.y);
	}
	
    /**
     * position is left unchanged when there is no body.
     */
    public final void getPosition(Vector2 position)
    {
        if (body != null)
        {
        	position.x = PhysicsWorld.toPixels(body.getPositionX());
        	position.y = PhysicsWorld.toPixels(body.getPositionY());
        }
    }

    public final float[] syncFromNative()
    {
		// The native call fills the one static four-float buffer, so every PhysicsBody returns the
		// same array and each call overwrites the previous result.
		JNILibrary.syncData(id, tmpBuffer);
		return tmpBuffer;
    }

    public final float getMass()
    {
    	return body.getMass();
    }
    
	/**
	 * A null joint is ignored.
	 */
	public static void removeJoint(Joint joint) 
	{
		if (joint != null)
		{
			PhysicsWorld.instance.getWorld().destroyJoint(joint);
		}
	}
}
