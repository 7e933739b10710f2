/*
 * Ghost animation states: two steady ones, plus two that last while a cross-fade runs.
 */
package com.brarotra.bomb.actor;

enum HarmState
{
	Harm, NoHarm, ToHarm, ToNoHarm,
}
