package com.brarotra.framework.physics;

import com.talravo.JNILibrary;
import com.talravo.a;
import com.talravo.b;
import com.talravo.c;
import com.talravo.f;
import com.talravo.o;
import com.brarotra.framework.geometry.Vector2;

/**
 * Wraps one physics body. Positions and velocities are taken in pixels and scaled by
 * PhysicsWorld's ratio.
 */
public final class PhysicsBody 
{
    /**
     * Static buffers are shared by all instances, so the array returned by syncFromNative is
     * overwritten by the next call.
     */
    private static float[] tmpBuffer = new float[4];
    private static final Vector2 tmpVector = new Vector2();
    private static final o tmpPointA = new o();
    private static final o tmpPointB = new o();
    private a body;
    @SuppressWarnings("unused")
	private boolean awake = true;
    private int id;

    private int categoryBits = 1;
    /**
     * The default filter is category 1, mask 65535 (all 16 bits set), group 0.
     */
    private int maskBits = 65535;
    private int groupIndex = 0;

	/**
	 * x and y are pixels converted to meters; angle is passed through unconverted.
	 */
	public static a createBody(float x, float y, float angle) 
	{
		b bodyDef = new b();
		bodyDef.a(c.c);
		bodyDef.a(PhysicsWorld.toMeters(x), PhysicsWorld.toMeters(y));
		bodyDef.a(angle);
        a body = PhysicsWorld.instance.getWorld().a(bodyDef);
        bodyDef.a();
		return body;
	}
    
    public final void createCircle(int userData, float x, float y, float radius)
    {
        // Any existing body is destroyed first, so an instance owns at most one body.
        destroy();

        body = createBody(x, y, radius);
        body.a(userData);
        id = a.a(body);
    }
    
    /**
     * After this, the null-checked setters do nothing until a new body is created.
     */
    public final void destroy()
    {
        if (this.body != null)
        {
            a body = this.body;
            if (body != null)
            {
                PhysicsWorld.instance.getWorld().a(body);
            }
            this.body = null;
            awake = true;
        }
    }

    public final void setFilter(int categoryBits, int maskBits, int groupIndex) 
    {
        this.categoryBits = categoryBits;
        this.maskBits = maskBits;
        this.groupIndex = groupIndex;
        // The new filter takes effect immediately through setActive(true).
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
            this.body.a(c.a);
        }
    }

    public final void setType(c bodyType)
    {
        if (this.body != null)
        {
            this.body.a(bodyType);
        }
    }

    public final void setTransform(float x, float y, float pixelX, float pixelY)
    {
        a body = this.body;
        if (body != null)
        {
        	// x and y pass through unconverted, while pixelX and pixelY are scaled to meters.
        	body.a(x, y, PhysicsWorld.toMeters(pixelX), PhysicsWorld.toMeters(pixelY));
        }
    }
    
	public static void setBodyRotation(a body, float angle)
	{
		if (body != null) 
		{
			body.a(angle);
		}
	}

	public static void setBodyPosition(a body, float x, float y) 
	{
		if (body != null)
		{
			body.a(PhysicsWorld.toMeters(x), PhysicsWorld.toMeters(y));
		}
	}
	
	public final void resetMotion()
	{
		if (body != null)
		{
			body.b(0.0f, 0.0f);
			body.b(0.0f);
		}
	}
	
	/**
	 * A deactivated body gets an all-zero filter. The stored bits are reapplied on reactivation,
	 * so values from setFilter survive.
	 */
	public final void setActive(boolean active)
	{
		if (body != null)
		{
			body.b(true);
			awake = active;
			if (active)
			{
				body.a(categoryBits, maskBits, groupIndex);
			}
			else
			{
				body.a(0, 0, 0);
			}
		}
	}
	
	public final void setRotation(float radians)
	{
		setBodyRotation(body, radians);
	}
	
	public final void setLinearVelocity(float x, float y)
	{
		if (body != null)
		{
			body.b(PhysicsWorld.toMeters(x), PhysicsWorld.toMeters(y));
		}
	}
	
	public final void setAngularVelocity(float velocity)
	{
		if (body != null)
		{
			body.c(velocity);
		}
	}

    public final a getBody()
    {
        return body;
    }
    
	/**
	 * Takes local in pixels and writes pixels to outPoint. outPoint is left untouched when body is
	 * null. Uses shared static buffers.
	 */
	public static void transformPoint(a body, Vector2 local, Vector2 outPoint)
	{
		if (body != null)
		{
			toPhysicsVector(local, tmpPointA);
			body.a(tmpPointA, tmpPointB);
			o point = tmpPointB;
			outPoint.set(point.a(), point.b());
			PhysicsWorld.toPixels(outPoint);
		}
	}

	public static void toPhysicsVector(Vector2 local, o tmpPoint) 
	{
		// The shared tmpVector is converted instead of local, so the caller's vector keeps its
		// pixel values.
		tmpVector.copyFrom(local);
		PhysicsWorld.toMeters(tmpVector);
		tmpPoint.a(tmpVector.x, tmpVector.y);
	}
	
    public final void getPosition(Vector2 position)
    {
        a body = this.body;
        if (body != null)
        {
        	position.x = PhysicsWorld.toPixels(body.b());
        	position.y = PhysicsWorld.toPixels(body.c());
        }
    }

    public final float[] syncFromNative()
    {
		JNILibrary.syncData(id, tmpBuffer);
		return tmpBuffer;
    }

    /**
     * Requires a body; unlike the setters, there is no null check.
     */
    public final float getMass()
    {
    	return body.d();
    }
    
	public static void removeJoint(f joint) 
	{
		if (joint != null)
		{
			PhysicsWorld.instance.getWorld().a(joint);
		}
	}
}
