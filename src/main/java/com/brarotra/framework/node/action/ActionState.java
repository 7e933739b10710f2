/*
 * The two states an action can be in: stopped or running.
 */
package com.brarotra.framework.node.action;

public enum ActionState
{
	Stopped, Running
}
