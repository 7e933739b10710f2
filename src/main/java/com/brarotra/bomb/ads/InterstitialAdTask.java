/*
 * Runnable that AdController posts for an interstitial request; it calls initAdView with the
 * activity and the argument 0.
 */
package com.brarotra.bomb.ads;

import com.cyvotra.lib.DSPAPI;

final class InterstitialAdTask implements Runnable
{
	final AdController controller;

	InterstitialAdTask(AdController controller)
	{
		this.controller = controller;
	}
	
	public void run()
	{
		DSPAPI.initAdView(controller.activity, 0);
	}
}
