package com.brarotra.bomb.character;

/**
 * Name and scale of a skeleton part. Ragdoll applies the scale to both axes.
 */
public final class PartSpec
{
	String name;
	float scale;
	private float rotation;
	
	public PartSpec(String name, float scale, float rotation) {
		this.name = name;
		this.scale = scale;
		this.rotation = rotation;
	}
}
