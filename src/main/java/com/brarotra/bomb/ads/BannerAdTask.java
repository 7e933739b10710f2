/*
 * Runnable that calls the ad library's initAdView with the controller's activity and the argument
 * 2.
 */
package com.brarotra.bomb.ads;

import com.cyvotra.lib.DSPAPI;

final class BannerAdTask implements Runnable
{
	final AdController controller;
	
	BannerAdTask(AdController controller)
	{
		this.controller = controller;
	}
	
	public void run()
	{
		DSPAPI.initAdView(controller.activity, 2);
	}
}
