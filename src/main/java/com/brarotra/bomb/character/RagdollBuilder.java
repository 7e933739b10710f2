/*
 * Bundles eleven PartSpec values into one object, so a caller passes one builder instead of eleven
 * arguments. The constructor only stores each argument in the field of the same name.
 */
package com.brarotra.bomb.character;

/**
 * The eleven skeleton images a Ragdoll is built from, in GameController's order: Head, Body,
 * ArmIn0, ArmIn1, LegIn0, LegIn1, ArmOut0, ArmOut1, LegOut0, LegOut1, Blade.
 */
public final class RagdollBuilder
{
	PartSpec body, head, legIn0, legIn1, armIn0, armIn1, legOut0, legOut1, armOut0, armOut1, blade;
	
	/**
	 * Argument order differs from field order, so a swapped argument lands silently in the wrong
	 * field. No argument is checked for null.
	 */
	public RagdollBuilder(PartSpec head, PartSpec body, PartSpec armIn0, PartSpec armIn1, PartSpec legIn0, PartSpec legIn1,
			PartSpec armOut0, PartSpec armOut1, PartSpec legOut0, PartSpec legOut1, PartSpec blade)
	{
		this.head = head;
		this.body = body;
		this.armIn0 = armIn0;
		this.armIn1 = armIn1;
		this.legIn0 = legIn0;
		this.legIn1 = legIn1;
		this.armOut0 = armOut0;
		this.armOut1 = armOut1;
		this.legOut0 = legOut0;
		this.legOut1 = legOut1;
		this.blade = blade;
	}
}
