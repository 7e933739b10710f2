/*
 * AdController stores the ordinal of this enum under the Mode preference, so the order of the
 * constants matters.
 */
package com.brarotra.bomb.ads;

public enum GameMode
{
	Normal,
	M2,
	M3,
}
