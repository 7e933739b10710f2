/*
 * Fixed set of event kinds that events, subscriptions and the dispatcher use as keys.
 */
package com.brarotra.framework.event;

public enum EventType
{
	SingleTap, DoubleTap, GraphicsCreated, GraphicsResized, Collide, SensorContact, StaticEdgesDestroyed, LevelFinished,
	LevelFailed, Restart, Button
}
