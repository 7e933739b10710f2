/*
 * Handles the Yes button of the exit dialog: it reaches the activity through the task's controller
 * and finishes it.
 */
package com.brarotra.bomb.ads;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener
{
	final ExitDialogTask dialogTask;

	ExitClickListener(ExitDialogTask dialogTask)
	{
		this.dialogTask = dialogTask;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialogTask.controller.activity.finish();
	}
}
