package com.brarotra.bomb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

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
		ViewGroup interstitial = (ViewGroup) find((ViewGroup) game.view.getParent(), ImageView.class, 1).getParent();
		find(interstitial, ImageView.class, 0).performClick();
		game.waitFrames(1);
		assertEquals("android.intent.action.VIEW " + game.adServer.rootUrl() + "/ad/target", game.lastIntent);
		find(interstitial, Button.class, 0).performClick();
		assertEquals(1, game.adsShown());

		game.waitFrames(40);
		tap(RESULT_MENU);
		assertEquals("menu", game.screen());
	}

	private void waitForAds(int count) throws InterruptedException {
		for (int i = 0; i < 100 && game.adsShown() < count; i++)
			game.settle(50);
		assertEquals(count, game.adsShown());
	}

	/** The index-th view of the type, depth first. */
	private static View find(ViewGroup group, Class<?> type, int index) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child) && index-- == 0)
				return child;
			if (child instanceof ViewGroup) {
				View found = find((ViewGroup) child, type, 0);
				if (found != null && index-- == 0)
					return found;
			}
		}
		return null;
	}
}
