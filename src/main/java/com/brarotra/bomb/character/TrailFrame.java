package com.brarotra.bomb.character;

/**
 * One snapshot of the ragdoll, together with the alpha it is drawn at.
 */
final class TrailFrame 
{
	public float alpha;
	// x, y and angle of each of the 11 body parts
	public float[] points = new float[3 * 11];
}
