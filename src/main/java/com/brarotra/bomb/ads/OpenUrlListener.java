/*
 * Handles the Yes button of the update prompt. It starts an ACTION_VIEW intent for the stored url
 * from the controller's activity, so the system chooses which app shows it.
 */
package com.brarotra.bomb.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlListener implements DialogInterface.OnClickListener
{
	final AdController controller;
	
	private final String url;

	OpenUrlListener(AdController controller, String url)
	{
		this.controller = controller;
		this.url = url;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		controller.activity.startActivity(intent);
	}
}
