/*
 * Plain mutable holder of three float components.
 */
package com.brarotra.framework.geometry;

public final class Vector3
{
    public float x;
    public float y;
    public float z;
}
