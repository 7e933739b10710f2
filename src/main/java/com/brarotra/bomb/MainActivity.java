/*
 * Hosts the game view from the activity_main layout. It keeps the screen on, sends volume keys to
 * the music stream and gives itself to AdController. It also starts a background version check.
 * onPause and onResume forward to the view and switch Feedback off and on.
 */
package com.brarotra.bomb;

import android.app.Activity;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.bomber.ninja.R;
import com.brarotra.bomb.ads.AdController;
import com.brarotra.bomb.overlay.Feedback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivity extends Activity {
	private GLScreenView glView;
	private Handler handler = new Handler();

	/**
	 * Joins all lines with their line breaks removed, using the platform default charset. An empty
	 * stream gives "". The reader is not closed here.
	 */
	public static String readStream(InputStream input) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		StringBuffer builder = new StringBuffer();
		String line;
		while ((line = reader.readLine()) != null)
			builder.append(line);

		return builder.toString();
	}

	public final Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// screen always on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_main);
		// The layout must hold a GLScreenView with this id. Otherwise the cast fails, or glView
		// stays null and onPause and onResume throw.
		glView = (GLScreenView) this.findViewById(R.id.surfaceview_game);

		
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		AdController.instance.setActivity(this);

		// The host comes from the system property ninja.version.server when it is set, else from
		// the default. The package name is sent as game_name.
		String url = String.format("http://%s/api/check_lastest_version?game_name=%s", System.getProperty("ninja.version.server", "203.0.113.10:15001"), this.getPackageName());
		VersionCheckTask checkTask = new VersionCheckTask(this, url);
		
		// On Honeycomb and later, the thread pool executor is named so the task runs alongside
		// other tasks rather than waiting on the serial default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
		else
			checkTask.execute((Void) null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		glView.pauseView();
		Feedback.instance.setActive(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.resumeView();
		glView.setVisibility(View.GONE);
		glView.setVisibility(View.VISIBLE);
		Feedback.instance.setActive(true);
	}
}
