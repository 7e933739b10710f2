/*
 * Ragdoll phases: StandTo skips updates and drawing, while Flying and Attached are live.
 */
package com.brarotra.bomb.character;

public enum RagdollState
{
	StandTo,
	Flying,
	Attached,
}
