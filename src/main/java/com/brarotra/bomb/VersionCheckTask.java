/*
 * Fetches version JSON in the background and acts on it on the UI thread. doInBackground stores
 * the parsed object in versionInfo. onPostExecute then reads that field to turn on ads and, when a
 * newer version code is offered, to prompt an update. The Integer result carries nothing.
 * versionInfo is the only link between the two phases.
 */
package com.brarotra.bomb;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.brarotra.bomb.ads.AdController;
import com.brarotra.bomb.control2.GameScreen;
import com.brarotra.framework.ui.screen.ScreenManager;
import com.brarotra.framework.graphics.GraphicsManager;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

final class VersionCheckTask extends AsyncTask<Void, Void, Integer> {
	/**
	 * Stays null after a non-200 reply, a network error or bad JSON, so onPostExecute then does
	 * nothing.
	 */
	private JSONObject versionInfo;

	final MainActivity activity;
	private String url;

	public VersionCheckTask(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	// Fetches the version info JSON into versionInfo; the result is always null.
	private Integer checkVersion() {
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(this.url);
			urlConnection = (HttpURLConnection) url.openConnection();
			// Connect and read each wait up to 60 seconds, so the check can take about two minutes
			// before it gives up.
			urlConnection.setConnectTimeout(60000);
			urlConnection.setReadTimeout(60000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(false);
			urlConnection.setRequestMethod("GET");
			int responseCode = urlConnection.getResponseCode();
			// The early return still runs the finally block, so the connection is always
			// disconnected.
			if (responseCode != HttpURLConnection.HTTP_OK)
				return null;

			String json = MainActivity.readStream(urlConnection.getInputStream());
			versionInfo = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return null;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return checkVersion();
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (versionInfo != null) {
			// A missing key reads as false, which leaves ads off.
			boolean showAD = versionInfo.optBoolean("show_advertise", false);
			if (showAD) {
				AdController.instance.setAdReady(true);
				// The status bar height is set before any banner is shown.
				GraphicsManager.setStatusBarHeight(60);
				// An answer that comes after the menu is shown brings the menu's banner with it.
				if (ScreenManager.getCurrent() instanceof GameScreen)
					AdController.instance.showBannerAd();
			}

			PackageManager pm = activity.getPackageManager();
			PackageInfo pInfo = null;
			try {
				pInfo = pm.getPackageInfo(activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			// If the package lookup fails, the current version counts as 0, so any positive "v"
			// leads to a prompt.
			int currentVersion = pInfo != null ? pInfo.versionCode : 0;
			int newVersion = versionInfo.optInt("v");
			if (newVersion > currentVersion) {
				String url = versionInfo.optString("d_url");
				if (url != null && url.length() > 8)
					AdController.instance.promptUpdate(url);
			}
		}
	}
}
