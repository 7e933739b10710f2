/*
 * Flight modes that BombController switches between; its update and onTouch branch on the current
 * one.
 */
package com.brarotra.bomb.control;

enum FlightState
{
	Normal,
	RocketFlying,
	AutoFlying
}
