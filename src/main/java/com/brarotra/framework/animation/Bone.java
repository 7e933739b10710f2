/*
 * One joint of a skeleton chain, placing its end point from a length and angles relative to its
 * parent or, at the root, to its own origin. update derives world angle and end position from
 * cached sines and cosines, while layout places a bone and its enabled descendants from an
 * explicit point and angle.
 */
package com.brarotra.framework.animation;

import com.brarotra.framework.geometry.Vector2;

public final class Bone
{
    public String name;
    public int id;
    public Bone parent;
    public Bone[] children;

    /**
     * Inactive bones ignore the angle setters, update and layout, keeping their last values.
     */
    public boolean active = true;
    public boolean enabled;
    /**
     * Set by layout so each bone is placed once; it must be cleared before layout can place the
     * bone again.
     */
    public boolean laidOut;
    /** Keeps its key-frame values when a pose is captured from physics (XML "FixedInAni"). */
    public boolean fixedInAnimation;
    /** Rebuilt from the sprite poses when a pose is captured. */
    public boolean physical = true;
    public Vector2 worldPosition = new Vector2();
    public float worldAngle;

    float baseAngle;
    float localAngle;
    float length;

    /**
     * Reads the parent's current world angle, position and offset, so a parent must be updated
     * before its children.
     */
    public final void update()
    {
        if (active)
        {
            float angle;
            if (parent != null)
            {
                angle = baseAngle + parent.worldAngle;
                origin.copyFrom(parent.worldPosition);
                // The offset is the unit direction of the world angle, made by rotating the
                // parent's direction by the base angle: (1, 0) rotated by pi/2 gives (0, 1).
                offsetX = parent.offsetX * baseCos + parent.offsetY * -baseSin;
                offsetY = parent.offsetX * baseSin + parent.offsetY * baseCos;
            }
            else
            {
                angle = baseAngle + localAngle;
                offsetX = localCos * baseCos + localSin * -baseSin;
                offsetY = localCos * baseSin + localSin * baseCos;
            }
            worldAngle = angle;
            // Origin (2, 3), length 10 and direction (1, 0) give an end point of (12, 3).
            worldPosition.x = origin.x + length * offsetX;
            worldPosition.y = origin.y + length * offsetY;
        }
    }

    public Vector2 origin = new Vector2();

    float offsetX;
    float offsetY;

    float localCos;
    float localSin;

    float baseCos;
    float baseSin;

    /**
     * Caches cos and sin so update needs no trig calls.
     */
    public final void setBaseAngle(float baseAngle)
    {
        if (this.active)
        {
            this.baseAngle = baseAngle;
            baseCos = (float) Math.cos(baseAngle);
            baseSin = (float) Math.sin(baseAngle);
        }
    }

    public final void setLocalAngle(float localAngle)
    {
        if (active)
        {
            this.localAngle = localAngle;
            localCos = (float) Math.cos(localAngle);
            localSin = (float) Math.sin(localAngle);
        }
    }

    public final void layout(float x, float y, float angle)
    {
        if (active && !laidOut)
        {
            laidOut = true;
            worldPosition.x = x;
            worldPosition.y = y;
            worldAngle = angle;
            if (children == null)
            {
                return;
            }
            for (Bone childBone : children)
            {
                // Every child gets this point as origin, but only enabled children are placed
                // further.
                childBone.origin.x = x;
                childBone.origin.y = y;
                if (childBone.enabled)
                {
                    float childX = childBone.origin.x;
                    float childY = childBone.origin.y;
                    float childAngle = childBone.baseAngle + angle;
                    float nextX = childX + childBone.length * (float) Math.cos(childAngle);
                    float nextY = childY + childBone.length * (float) Math.sin(childAngle);
                    childBone.layout(nextX, nextY, childAngle);
                }
            }
        }
    }
}
