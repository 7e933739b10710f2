/*
 * Runnable that AdController posts when Back is pressed outside a running round. It builds and
 * shows a Yes/No dialog from the usertitle and usercontent strings. Yes finishes the activity, and
 * No only dismisses the dialog.
 */
package com.brarotra.bomb.ads;

import android.app.AlertDialog;

import com.brarotra.bomb.R;

final class ExitDialogTask implements Runnable
{
	final AdController controller;
	
	ExitDialogTask(AdController controller)
	{
		this.controller = controller;	
	}
	
	public void run()
	{
		new AlertDialog.Builder(controller.activity)
		.setTitle(controller.activity.getResources().getString(R.string.usertitle))
		.setMessage(controller.activity.getResources().getString(R.string.usercontent))
		.setNegativeButton(android.R.string.no, new DismissListener(this))
		.setPositiveButton(android.R.string.yes, new ExitClickListener(this))
		.create().show();
	}
}
