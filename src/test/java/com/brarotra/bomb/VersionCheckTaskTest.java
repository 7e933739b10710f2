/*
 * Runs VersionCheckTask synchronously against a loopback server and checks four side effects:
 * AdController's private adReady flag, GraphicsManager's usable height, the latest AlertDialog and
 * any activity the main activity started. The server is either a VersionServer that answers with a
 * chosen ad flag, version and download URL, or a bare JDK HttpServer that sends any status and
 * body. setUp resets the flag and the status bar height by reflection, so assertNothingHappened
 * holds at the start of each test. tearDown stops whichever server the test left running.
 */
package com.brarotra.bomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brarotra.bomb.ads.AdController;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.launcher.VersionServer;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start-up version check against the stand-in server and against bad answers (the app's versionCode is 1). */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTaskTest {
	/**
	 * Appended to either server's address; the first test checks that the query part arrives as
	 * game_name=com.bomber.ninja.
	 */
	private static final String PATH = "/api/check_lastest_version?game_name=com.bomber.ninja";
	private MainActivity activity;
	private VersionServer versions;
	private HttpServer raw;

	@Before
	public void setUp() throws Exception {
		// Only get() is called, so no lifecycle methods run before the task uses the activity.
		activity = Robolectric.buildActivity(MainActivity.class).get();
		AdController.instance.setActivity(activity);
		set(AdController.instance, "adReady", false);
		set(null, "statusBarHeight", 0);
	}

	@After
	public void tearDown() {
		// Null when the test used answering() or already stopped and cleared this server itself.
		if (versions != null)
			versions.stop();
		if (raw != null)
			raw.stop(0);
	}

	/**
	 * A null owner selects a static field on GraphicsManager. Otherwise getDeclaredField looks on
	 * the owner's runtime class, so the field must be declared there and not inherited.
	 */
	private static void set(Object owner, String name, Object value) throws Exception {
		Field f = (owner == null ? GraphicsManager.class : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	private static boolean adsOn() throws Exception {
		Field f = AdController.class.getDeclaredField("adReady");
		f.setAccessible(true);
		return (Boolean) f.get(AdController.instance);
	}

	/** Runs the task's two halves as AsyncTask would, then lets the main looper show any dialog. */
	private void check(String url) {
		VersionCheckTask task = new VersionCheckTask(activity, url);
		// doInBackground runs on the test thread and blocks until the HTTP exchange ends; its
		// result then goes straight to onPostExecute, with no executor involved.
		task.onPostExecute(task.doInBackground());
		ShadowLooper.idleMainLooper();
	}

	private String stand(boolean ads, int v, String dUrl) throws Exception {
		versions = new VersionServer(ads, v, dUrl).start();
		return "http://" + versions.address() + PATH;
	}

	/** A server answering every request with this status and body. */
	private String answering(final int status, final String body) throws Exception {
		raw = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		raw.createContext("/", ex -> {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			// In the JDK server a length of -1 sends no body, while 0 would mean chunked, so an
			// empty body is sent as -1.
			ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		raw.start();
		return "http://127.0.0.1:" + raw.getAddress().getPort() + PATH;
	}

	private void assertNothingHappened() throws Exception {
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(adsOn());
		assertEquals(0, GraphicsManager.getUsableHeight());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void newerVersionOffersTheDownloadAndNoOnlyClosesIt() throws Exception {
		// Version 2 is above the app's versionCode of 1, so a dialog is expected. Port 1 in the
		// URL is only reached if a download actually starts.
		check(stand(true, 2, "http://127.0.0.1:1/ninja.apk"));
		assertEquals("game_name=com.bomber.ninja", versions.lastQuery());
		assertTrue(adsOn());
		// Turning ads on lowers the usable height from the 0 set in setUp to -60.
		assertEquals("the ad banner's status bar", -60, GraphicsManager.getUsableHeight());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New version", shadowOf(dialog).getTitle().toString());
		// The negative button only dismisses the dialog; the following check shows no activity was
		// started.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sameVersionWithoutAdsDoesNothing() throws Exception {
		check(stand(false, 1, "http://127.0.0.1:1/ninja.apk"));
		assertNothingHappened();
	}

	@Test
	public void newerVersionWithoutAUsableUrlOnlyTurnsAdsOn() throws Exception {
		check(stand(true, 7, "http://"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(adsOn());
	}

	@Test
	public void emptyOrInvalidAnswerDoesNothing() throws Exception {
		check(answering(200, ""));
		assertNothingHappened();
		// answering() overwrites the raw field, so the first server is stopped here; tearDown only
		// stops the last one.
		raw.stop(0);
		// A body that merely contains the key's text, with no JSON object, changes nothing.
		check(answering(200, "<html>show_advertise</html>"));
		assertNothingHappened();
	}

	@Test
	public void errorStatusIsNotReadEvenWithAGoodBody() throws Exception {
		// A 500 status is rejected even though its body would otherwise turn ads on and offer
		// version 9.
		check(answering(500, "{\"show_advertise\":true,\"v\":9,\"d_url\":\"http://127.0.0.1:1/x.apk\"}"));
		assertNothingHappened();
	}

	@Test
	public void refusedConnectionDoesNothing() throws Exception {
		String url = stand(true, 9, "http://127.0.0.1:1/ninja.apk");
		// The port is now closed, so the task's connection is refused. The field is cleared so
		// tearDown does not stop the server a second time.
		versions.stop();
		versions = null;
		check(url);
		assertNothingHappened();
	}
}
