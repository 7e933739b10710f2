/*
 * Handles the No button of the exit dialog: it dismisses the dialog and never reads the task it
 * holds.
 */
package com.brarotra.bomb.ads;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
	final ExitDialogTask dialogTask;

	DismissListener(ExitDialogTask dialogTask)
	{
		this.dialogTask = dialogTask;
	}
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
