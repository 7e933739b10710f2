/*
 * Handles the No button of the update prompt: it only dismisses the dialog and never reads the
 * controller it holds.
 */
package com.brarotra.bomb.ads;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	final AdController controller;

	CancelClickListener(AdController controller)
	{
		this.controller = controller;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
