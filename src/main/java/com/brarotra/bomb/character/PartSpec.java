package com.brarotra.bomb.character;

/**
 * Name of a skeleton part and the scales of its physics box in width (scale) and height (scaleY).
 */
public final class PartSpec
{
	String name;
	float scale;
	float scaleY;
	
	public PartSpec(String name, float scale, float scaleY) {
		this.name = name;
		this.scale = scale;
		this.scaleY = scaleY;
	}
}
