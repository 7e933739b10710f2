/*
 * Calls DSPAPI.initAdView under Robolectric against a local HTTP server. It reads the JSON request
 * sent and the overlay added to the activity's root FrameLayout. The second argument picks the
 * ad's shape: 2 is screen width by 60; 0 is 0.8 × 1.2 of the shorter screen side, swapped in
 * landscape; 1 fills the screen. An empty body, an error status, an image that cannot be fetched
 * or a refused connection all end with the overlay removed. pointAt swaps in a server with a fixed
 * answer.
 */
package com.cyvotra.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brarotra.launcher.AdServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Ad requests against the stand-in ad server (rootUrl from ninja.ad.rootUrl), and bad answers. */
@RunWith(RobolectricTestRunner.class)
public class DSPAPITest {
	private Activity activity;
	private FrameLayout root;
	private AdServer ads;
	private HttpServer raw;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
		ads = new AdServer().start();
		// The property points DSPAPI's requests at this test's ad server.
		System.setProperty("ninja.ad.rootUrl", ads.rootUrl());
	}

	@After
	public void tearDown() {
		ads.stop();
		if (raw != null)
			raw.stop(0);
		// Clearing the property keeps it from reaching the next test.
		System.clearProperty("ninja.ad.rootUrl");
	}

	/** Idles the main looper until the overlay is gone or shows its image. */
	private RelativeLayout waitForAd() throws InterruptedException {
		// Each pass idles the main looper and then sleeps 10 ms, about 5 s in all. It returns null
		// once the overlay has gone and the layout once an ImageView shows. A ProgressBar is not
		// an ImageView, so the spinner does not end the wait.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (root.getChildCount() == 0)
				return null;
			// The overlay is taken to be the root's first child.
			RelativeLayout layout = (RelativeLayout) root.getChildAt(0);
			for (int j = 0; j < layout.getChildCount(); j++)
				if (layout.getChildAt(j) instanceof ImageView)
					return layout;
			Thread.sleep(10);
		}
		throw new AssertionError("no answer from the ad request");
	}

	private void pointAt(int status, String body) throws Exception {
		// Port 0 lets the system choose a free port. The request body is read in full before the
		// reply.
		raw = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		raw.createContext("/", ex -> {
			ex.getRequestBody().readAllBytes();
			byte[] b = body.getBytes();
			// By HttpServer's rules, -1 sends no body, while 0 would mean a chunked one.
			ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		raw.start();
		// This overrides the property set in setUp, so later requests go to this server.
		System.setProperty("ninja.ad.rootUrl", "http://127.0.0.1:" + raw.getAddress().getPort());
	}

	@Test
	public void bannerRequestCarriesTheAppAndDeviceFields() throws Exception {
		DSPAPI.initAdView(activity, 2);
		assertNotNull(waitForAd());
		JsonObject req = JsonParser.parseString(ads.lastRequest()).getAsJsonObject();
		JsonObject app = req.getAsJsonObject("app"), device = req.getAsJsonObject("device"), imp = req.getAsJsonObject("imp");
		assertEquals("ninja", app.get("id").getAsString());
		assertEquals("Bomb Ninja", app.get("name").getAsString());
		assertEquals(1, app.getAsJsonArray("cat").get(0).getAsInt());
		assertEquals("brarotra", app.get("pub").getAsString());
		Display display = activity.getWindowManager().getDefaultDisplay();
		assertEquals("Android", device.get("os").getAsString());
		assertEquals(Build.MODEL, device.get("model").getAsString());
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), device.get("osv").getAsString());
		assertEquals(display.getWidth(), device.get("w").getAsInt());
		assertEquals(display.getHeight(), device.get("h").getAsInt());
		assertEquals(display.getWidth(), imp.get("w").getAsInt());
		// The banner's request asks for the full screen width at a fixed height of 60.
		assertEquals(60, imp.get("h").getAsInt());
		assertEquals("[\"jpg\",\"png\"]", imp.get("imgType").toString());
	}

	@Test
	public void tappingTheAdOpensItsTargetAndCloseRemovesIt() throws Exception {
		DSPAPI.initAdView(activity, 0);
		RelativeLayout layout = waitForAd();
		JsonObject imp = JsonParser.parseString(ads.lastRequest()).getAsJsonObject().getAsJsonObject("imp");
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Worked example: a width of 480 asks for 384 × 576.
		assertEquals((int) (width * 0.8f), imp.get("w").getAsInt());
		assertEquals((int) (width * 1.2f), imp.get("h").getAsInt());
		View image = null, close = null;
		for (int j = 0; j < layout.getChildCount(); j++) {
			View v = layout.getChildAt(j);
			assertTrue("the spinner goes", !(v instanceof ProgressBar));
			if (v instanceof Button)
				close = v;
			else if (v instanceof ImageView)
				image = v;
		}
		// Tapping the image opens the ad's target with ACTION_VIEW, and the close button removes
		// the whole overlay.
		image.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(ads.rootUrl() + AdServer.TARGET, intent.getDataString());
		close.performClick();
		assertEquals(0, root.getChildCount());
	}

	@Test
	public void aLaterEmptyAnswerLeavesTheShownAdsTarget() throws Exception {
		DSPAPI.initAdView(activity, 2);
		RelativeLayout banner = waitForAd();
		// The second request gets an empty 200, and its overlay is removed. The loop waits until
		// only the banner is left, whose image must still open the first ad's target.
		pointAt(200, "");
		DSPAPI.initAdView(activity, 0);
		for (int i = 0; i < 500 && root.getChildCount() > 1; i++, Thread.sleep(10))
			shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, root.getChildCount());
		for (int j = 0; j < banner.getChildCount(); j++)
			if (!(banner.getChildAt(j) instanceof Button))
				banner.getChildAt(j).performClick();
		assertEquals(ads.rootUrl() + AdServer.TARGET, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeAdsFitTheScreen() throws Exception {
		// The qualifier and the requested orientation both put the display in landscape.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Display display = activity.getWindowManager().getDefaultDisplay();
		assertTrue(display.getWidth() > display.getHeight());
		DSPAPI.initAdView(activity, 0);
		waitForAd();
		JsonObject imp = JsonParser.parseString(ads.lastRequest()).getAsJsonObject().getAsJsonObject("imp");
		// In landscape the 0.8 and 1.2 factors swap and apply to the height.
		assertEquals((int) (display.getHeight() * 1.2f), imp.get("w").getAsInt());
		assertEquals((int) (display.getHeight() * 0.8f), imp.get("h").getAsInt());
		// Clearing the root makes the next overlay child 0, which is where waitForAd looks.
		root.removeAllViews();
		DSPAPI.initAdView(activity, 1);
		waitForAd();
		imp = JsonParser.parseString(ads.lastRequest()).getAsJsonObject().getAsJsonObject("imp");
		// Type 1 asks for the whole display.
		assertEquals(display.getWidth(), imp.get("w").getAsInt());
		assertEquals(display.getHeight(), imp.get("h").getAsInt());
	}

	@Test
	public void emptyResponseRemovesTheOverlay() throws Exception {
		pointAt(200, "");
		DSPAPI.initAdView(activity, 0);
		assertEquals(null, waitForAd());
	}

	@Test
	public void errorStatusRemovesTheOverlay() throws Exception {
		pointAt(500, "{}");
		DSPAPI.initAdView(activity, 2);
		assertEquals(null, waitForAd());
	}

	@Test
	public void unreachableImageRemovesTheOverlay() throws Exception {
		// The answer names an image that cannot be fetched, so the overlay is removed.
		pointAt(200, "{\"img\":\"http://127.0.0.1:1/none.png\",\"targeturl\":\"x\"}");
		DSPAPI.initAdView(activity, 2);
		assertEquals(null, waitForAd());
	}

	@Test
	public void refusedConnectionRemovesTheOverlay() throws Exception {
		// With the server stopped, the connection is refused.
		ads.stop();
		DSPAPI.initAdView(activity, 2);
		assertEquals(null, waitForAd());
	}
}
