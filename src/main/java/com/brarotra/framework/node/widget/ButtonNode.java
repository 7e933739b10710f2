/*
 * Gives a Button its own MoveAction, which setMove and setDuration configure. DialogManager.show
 * calls slideIn, which installs that same action on the node and starts it, so the start, end and
 * duration should be set before the dialog is shown.
 */
package com.brarotra.framework.node.widget;

import com.brarotra.framework.node.action.MoveAction;

/**
 * A dialog button that slides from its start to its end offset when the DialogManager shows.
 */
public class ButtonNode extends Button
{
	private final MoveAction move = new MoveAction();

	public final void setMove(float startX, float startY, float endX, float endY)
	{
		move.setStart(startX, startY);
		move.setEnd(endX, endY);
	}

	public final void setDuration(float duration)
	{
		move.setDuration(duration);
	}

	final void slideIn()
	{
		setAction(move);
		startAction();
	}
}
