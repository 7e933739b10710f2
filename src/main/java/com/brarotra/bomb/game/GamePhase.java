/*
 * Phases that RoundController uses to decide where each tap goes.
 */
package com.brarotra.bomb.game;

enum GamePhase
{
	Playing,
	Transition,
	Finished
}
