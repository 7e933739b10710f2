/*
 * Plays a round with ads on and follows both ad placements through the harness's ad server. The
 * menu banner's request must carry device and app objects. At the round's end an interstitial
 * appears: tapping it opens the server's target URL, and its close button, like the banner's,
 * lowers the shown count.
 */
package com.brarotra.bomb.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdsTest extends GameTest {
	@Test
	public void aBannerInTheMenuAndAnInterstitialAtTheRoundsEnd() throws Exception {
		start(true, 1, "");
		waitForAds(1);
		tap(PLAY);
		assertTrue(game.adServer.lastRequest().contains("\"device\""));
		assertTrue(game.adServer.lastRequest().contains("\"app\""));

		playUntil("result panel", 3000);
		waitForAds(2);
		game.tap(240, 400); // the interstitial, 384x576 in the middle
		assertEquals("android.intent.action.VIEW " + game.adServer.rootUrl() + "/ad/target", game.lastIntent);
		game.tap(68, 132); // its close button
		assertEquals(1, game.adsShown());
		game.tap(20, 770); // the banner's close button, over the result panel's Menu
		assertEquals(0, game.adsShown());

		tap(RESULT_MENU);
		assertEquals("menu", game.screen());
	}

	private void waitForAds(int count) throws InterruptedException {
		// Polls in 50 ms steps, at most 100 times, until the count is reached, then asserts the
		// exact count.
		for (int i = 0; i < 100 && game.adsShown() < count; i++)
			game.settle(50);
		assertEquals(count, game.adsShown());
	}
}
