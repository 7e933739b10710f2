package com.brarotra.framework.animation;

/**
 * Plain data linking a start and end SpriteNode with offsets, scales and a pivot; it has no
 * behaviour.
 */
public final class SpriteBinding
{
    public SpriteNode startNode;
    public SpriteNode endNode;
    public float offsetX;
    public float offsetY;
    public float offsetAngle;
    public float scaleX;
    public float scaleY;
    public float pivot;
}
