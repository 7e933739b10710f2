package com.brarotra.bomb.character;

/**
 * The eleven skeleton images a Ragdoll is built from, in GameController's order: Head, Body,
 * ArmIn0, ArmIn1, LegIn0, LegIn1, ArmOut0, ArmOut1, LegOut0, LegOut1, Blade.
 */
public final class RagdollBuilder
{
	PartSpec body, chest, leftLeg, rightLeg, leftArm, rightArm, leftFoot, rightFoot, tailPart, headPart, hip;
	
	public RagdollBuilder(PartSpec head, PartSpec body, PartSpec armIn0, PartSpec armIn1, PartSpec legIn0, PartSpec legIn1,
			PartSpec armOut0, PartSpec armOut1, PartSpec legOut0, PartSpec legOut1, PartSpec blade)
	{
		this.chest = head;
		this.body = body;
		this.leftArm = armIn0;
		this.rightArm = armIn1;
		this.leftLeg = legIn0;
		this.rightLeg = legIn1;
		this.tailPart = armOut0;
		this.headPart = armOut1;
		this.leftFoot = legOut0;
		this.rightFoot = legOut1;
		this.hip = blade;
	}
}
