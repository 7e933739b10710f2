package com.brarotra.framework.animation;

/**
 * Plain data for one physics constraint: the two joined images, the joint limits in units of pi
 * and each image's anchor as fractions of its width and height.
 */
public final class SpriteBinding
{
    public SpriteNode partA;
    public SpriteNode partB;
    public float lowerAngle;
    public float upperAngle;
    public float anchorAX;
    public float anchorAY;
    public float anchorBX;
    public float anchorBY;
}
