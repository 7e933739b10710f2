/*
 * Turns a polyline of x,y pairs into a strip of left and right edge points at a fixed distance
 * from the path, for drawing a thick trail. computeOffsetPoints shifts each segment sideways by
 * the radius on both sides. buildTrail then joins consecutive offset segments by intersecting them
 * with MathUtil.intersectLines, so each interior point gets a mitred left/right pair. All working
 * arrays are shared statics, so overlapping calls from several threads would overwrite each
 * other's data.
 */
package com.brarotra.framework.geometry;

public final class TrailGeometry 
{
    private static float[] prevLeft = new float[4];
    private static float[] prevRight = new float[4];
    private static float[] curLeft = new float[4];
    private static float[] curRight = new float[4];
    private static float[] tangent = new float[2];
    private static float[] points = new float[4];
    private static float[] joinLeft = new float[2];
    private static float[] joinRight = new float[2];
    private static Vector2 scratchVector = new Vector2();

    /**
     * Writes the segment from point index to the next one into outPoints, and both offset copies
     * into the other arrays. The last point has no successor, so its end is mirrored through the
     * previous point: previous (0,0) and last (2,1) give (4,2). This needs at least two path
     * points. The normal is the segment direction plus 90°, so a segment along +x with radius 5
     * moves left by (0,5) and right by (0,-5).
     */
    private static void computeOffsetPoints(float[] path, int numPoints, float[] offsetPosLeft, float[] offsetPosRight, float[] outPoints, int index, float radius )
    {
        outPoints[0] = path[index * 2];
        outPoints[1] = path[index * 2 + 1];
        if( index == numPoints - 1 ) {
            outPoints[2] = 2.0f * path[index * 2] - path[(index - 1)  *  2];
            outPoints[3] = 2.0f * path[index * 2 + 1] - path[(index - 1)  *  2 + 1];
        } else {
            outPoints[2] = path[(index + 1) * 2];
            outPoints[3] = path[(index + 1) * 2 + 1];
        }
        
        float dx = outPoints[2] - outPoints[0];
        float dy = outPoints[3] - outPoints[1];
        float angle = (float)Math.atan2(dy, dx) + (float)Math.PI * 0.5f;
        float d1 = (float)Math.cos(angle) * radius;
        float d2 = (float)Math.sin(angle) * radius;
        offsetPosLeft[0] = outPoints[0] + d1;
        offsetPosLeft[1] = outPoints[1] + d2;
        offsetPosLeft[2] = outPoints[2] + d1;
        offsetPosLeft[3] = outPoints[3] + d2;
        offsetPosRight[0] = outPoints[0] - d1;
        offsetPosRight[1] = outPoints[1] - d2;
        offsetPosRight[2] = outPoints[2] - d1;
        offsetPosRight[3] = outPoints[3] - d2;
    }

    /**
     * outPoints receives four floats per path point, in the order left x, left y, right x, right
     * y, and needs room for 4·numPoints values.
     */
    public static void buildTrail(float[] outPoints, float[] path, int pathStart, int pathEnd, int numPoints, float radius, boolean captureEnds) 
    {
        if( numPoints > 0 ) {
            float[] tmp;
            float[] left = curLeft;
            float[] right = curRight;
            float angle;

            computeOffsetPoints( path, numPoints, left, right, points, 0, radius );
            // The first pair is the raw offset start, because there is no earlier segment to join
            // with.
            outPoints[0] = curLeft[0];
            outPoints[1] = curLeft[1];
            outPoints[2] = curRight[0];
            outPoints[3] = curRight[1];
            System.arraycopy( curLeft, 0, prevLeft, 0, 4 );
            System.arraycopy( curRight, 0, prevRight, 0, 4 );

            int v = 4;
            // Visits interior points only, so for two points the loop is skipped.
            for( int i = 1; i < numPoints - 1; i++ ) {
                computeOffsetPoints( path, numPoints, left, right, points, i, radius );

                // The turn angle is measured between the previous offset segment, which is
                // parallel to the path, and the current path segment, and lies in [0, π].
                angle = MathUtil.angleDifference(  prevLeft[2] - prevLeft[0], prevLeft[3] - prevLeft[1], 
                                        points[2] - points[0], points[3] - points[1] );
                // The join defaults to the current offset start; intersectLines only overwrites it
                // when the lines are not near-parallel, so a straight continuation keeps this
                // value.
                joinLeft[0] = curLeft[0];
                joinLeft[1] = curLeft[1];
                joinRight[0] = curRight[0];
                joinRight[1] = curRight[1];

                
                // The threshold is 2π/3, which is 120°.
                if( Math.abs( angle ) > 2.0f * (float)Math.PI / 3.0f ) {
                    // Sharp turn: exchange the contents of the two offset lines
                    for( int k = 0; k < curLeft.length; k++ ) {
                        float value = curLeft[k];
                        curLeft[k] = curRight[k];
                        curRight[k] = value;
                    }
                } else {
                    // In this branch the swap here and the one at the loop end cancel. After a
                    // sharp turn, only the end swap applies, so left points at curRight and later
                    // points keep the exchanged sides until another sharp turn flips them back.
                    tmp = right;
                    right = left;
                    left = tmp;
                }

                MathUtil.intersectLines( prevLeft, curLeft, joinLeft );
                MathUtil.intersectLines( prevRight, curRight, joinRight );

                outPoints[v++] = joinLeft[0];
                outPoints[v++] = joinLeft[1];
                outPoints[v++] = joinRight[0];
                outPoints[v++] = joinRight[1];

                // The current offset lines become the previous ones for the next join.
                System.arraycopy( curLeft, 0, prevLeft, 0, 4 );
                System.arraycopy( curRight, 0, prevRight, 0, 4 );

                tmp = left;
                left = right;
                right = tmp;
            }

            // The closing pair is the offset end of the last computed segment. With two points,
            // that is the offset of point 1.
            outPoints[v++] = curLeft[2];
            outPoints[v++] = curLeft[3];
            outPoints[v++] = curRight[2];
            outPoints[v++] = curRight[3];
        }
    }
}
