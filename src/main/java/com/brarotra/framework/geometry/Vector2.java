/*
 * Mutable 2D float vector with public fields. Every method except subtract, which allocates a new
 * instance, works in place. PhysicsWorld converts these vectors between pixels and meters.
 */
package com.brarotra.framework.geometry;

public final class Vector2
{
    public float x;
    public float y;
    
	public Vector2() {}
	
	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public final void set(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public static Vector2 subtract(Vector2 v1, Vector2 v2)
	{
		return new Vector2(v1.x - v2.x, v1.y - v2.y);
	}
	

    public final float length()
    {
        return (float) Math.sqrt(x * x + y * y);
    }

    public final void setZero()
    {
        x = 0.0f;
        y = 0.0f;
    }

	/**
	 * Returns the length from before scaling. When the length is 0.0001 or less the vector is left
	 * unchanged, so the caller still gets the tiny length but no division happens.
	 */
	public final float normalize()
	{
		float len = length();
		if (len > 0.0001f)
		{
			float inv = 1.0f / len;
			x *= inv;
			y *= inv;
		}
		return len;
	}
	
	public final void copyFrom(Vector2 vector2)
	{
		x = vector2.x;
		y = vector2.y;
	}

    /**
     * Rotates counterclockwise by the angle in radians, using the same formula as
     * MathUtil.rotateVector.
     */
    public final void rotate(float angle)
    {
        float a = (float) Math.cos(angle);
        float b = (float) Math.sin(angle);

        float xx = x * a + -b * y;
        float yy = b * x + a * y;
        
        x = xx;
        y = yy;
    }
    
    /**
     * Range (-π, π]; the zero vector gives 0.
     */
    public final float angle()
    {
    	return (float) Math.atan2(y, x);
    }
    
	@Override
	public final String toString()
	{
		return new StringBuilder(String.valueOf(x)).append(",").append(y).toString();
	}
}
