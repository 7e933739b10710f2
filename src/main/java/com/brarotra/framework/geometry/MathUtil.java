/*
 * Static float helpers for 2D geometry and randomness: vector length, wrapping angles into [-π,
 * π), the unsigned angle between two directions, projecting a point onto a segment, intersecting
 * two infinite lines, uniform random values, degree conversion and in-place rotation of a
 * two-element vector. angleDifference builds on normalizeAngle, and TrailGeometry joins its offset
 * lines with angleDifference and intersectLines.
 */
package com.brarotra.framework.geometry;

public final class MathUtil
{
    private static float[] tmp2 = new float[2];
    private static float[] tmpA = new float[4];
    private static float[] tmpB = new float[4];

    public static float length(float x, float y)
    {
        return (float)Math.sqrt(x * x + y * y);
    }

    public static float lengthSquared(float x, float y)
    {
        return x * x + y * y;
    }
    
    /**
     * Adds or subtracts whole turns until the angle lies in [-π, π); for example, 4 rad becomes 4
     * - 2π ≈ -2.283. NaN fails both comparisons and is returned unchanged.
     */
    public static float normalizeAngle(float angle)
    {
        while (angle < -(float)Math.PI)
            angle += 2 * (float)Math.PI;
        while (angle >= (float)Math.PI)
            angle -= 2 * (float)Math.PI;
        return angle;
    }

    public static float angleDifference(float diffX1, float diffY1, float diffX2, float diffY2)
    {
        // Always returns a value in [0, π]. The raw atan2 difference is wrapped into [0, 2π), then
        // into [-π, π), then made positive. For example, (1,0) to (0,-1) gives -π/2, then 3π/2,
        // then -π/2, so the result is π/2.
        float angle = (float) (Math.atan2(diffY2, diffX2) - Math.atan2(diffY1, diffX1));
        while (angle < 0)
            angle += 2 * (float)Math.PI;

        while (angle >= 2 * (float)Math.PI)
            angle -= 2 * (float)Math.PI;

        return Math.abs(normalizeAngle(angle));
    }
    
    /**
     * Returns true only when the perpendicular foot falls inside the segment; otherwise it returns
     * false and writes the nearer endpoint. outPoint may be null when only the answer is needed.
     */
    public static boolean projectOntoSegment(final float x1, final float y1,
										     final float x2, final float y2,
                                             final float x3, final float y3,
									  		 Vector2 outPoint)
    {
        boolean onSegment = false;

        float a, b;
        a = x2 - x1;
        b = y2 - y1;

        // t is the dot product of (p3 - p1) with the segment direction. It is compared with 0 and
        // with the squared length before dividing, so it is only divided when it is in range. For
        // example, segment (0,0)-(4,0) and point (1,3) give t = 4 and norm = 16, so t becomes 0.25
        // and the result is (1,0).
        float t = a * (x3 - x1) + b * (y3 - y1);

        if(t < 0)
        {
            // Point outside line segment, clamp to x1,y1
            if (outPoint != null)
            	outPoint.set(x1, y1);
        }
        else
        {
            float norm = a * a + b * b;

            if(t > norm)
            {
                // Point outside line segment, clamp to x2,y2
                if(outPoint != null)
                	outPoint.set(x2, y2);
            }
            else
            {
                // Point on line segment
                t /= norm;
                
                float x = a * t + x1;
                float y = b * t + y1;

                if(outPoint != null)
                	outPoint.set(x, y);
                onSegment = true;
            }
        }

        return onSegment;
    }

    /**
     * Each array holds x0,y0,x1,y1 for an infinite line through two points, and the lines are
     * solved by cross products for parameter t1 along p1. The result can lie outside both point
     * pairs. When |d1| < 0.0001 the lines count as parallel, false is returned and intercept is
     * left untouched. For example, (0,0)-(2,2) and (0,2)-(2,0) give d1 = -8, d2 = -4 and t1 = 0.5,
     * so the intercept is (1,1).
     */
    public static boolean intersectLines(float[] p1, float[] p2, float[] intercept )
    {
        double d1 = ( p2[3] - p2[1] ) * ( p1[2] - p1[0] ) - ( p2[2] - p2[0] ) * ( p1[3] - p1[1] );
        double d2 = ( p2[2] - p2[0] ) * ( p1[1] - p2[1] ) - ( p2[3] - p2[1] ) * ( p1[0] - p2[0] );
        if( Math.abs( d1 ) < 0.0001f ) {
            return false;
        }
        double t1 = d2 / d1;
        intercept[0] = (float)( p1[0] + ( p1[2] - p1[0] ) * t1 );
        intercept[1] = (float)( p1[1] + ( p1[3] - p1[1] ) * t1 );
        return true;
    }

    /**
     * True about one time in four.
     */
    public static boolean randomChance( int i )
    {
        return (float)Math.random() * 4.0f < 1.0f;
    }

    public static boolean randomBoolean()
    {
        return Math.random() >= 0.5f;
    }

    /**
     * Uniform in [min, max).
     */
    public static float randomFloat(float min, float max)
    {
        return (float)Math.random() * ( max - min ) + min;
    }

    public static int randomInt( int max )
    {
        return randomInt( 0, max );
    }

    /**
     * The scaled value is truncated toward zero before min is added, so for max > min the result
     * lies in [min, max). randomInt(max) gives [0, max).
     */
    public static int randomInt(int min, int max)
    {
        return (int)( Math.random() * ( max - min ) ) + min;
    }

    /**
     * The constant is π/180.
     */
    public static float toRadians( float degrees )
    {
        return 0.017453292519943295f * degrees;
    }

    /**
     * Rotates counterclockwise in place, in the usual math orientation, using only v[0] and v[1].
     */
    public static void rotateVector( float[] v, final float radians )
    {
        float cos = (float)Math.cos( radians );
        float sin = (float)Math.sin( radians );

        float x = cos * v[0] + -sin * v[1];
        float y = sin * v[0] + cos * v[1];

        v[0] = x;
        v[1] = y;
    }
}
