/*
 * Plays short sound cues through one shared SoundPool. Each playX method passes a fixed index into
 * the loaded sound IDs. play checks the pool, the active flag and the setting before each cue, so
 * calls made before init are silently dropped. toggleSound flips the setting and saves it at once,
 * and setActive pauses or resumes the whole pool.
 */
package com.brarotra.bomb.overlay;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.brarotra.bomb.R;
import com.brarotra.framework.Preferences;

/**
 * The game's sound cues. They play only while sound is on (a setting kept in Preferences, on by
 * default) and the activity is active; init loads them once.
 */
public final class Feedback
{
	/**
	 * A resource's position in this array is the index its play method passes, so reordering the
	 * array changes which sound each method plays.
	 */
	private static final int[] cues = { R.raw.hit, R.raw.lightning, R.raw.trigger, R.raw.grab, R.raw.start, R.raw.burst,
			R.raw.auto_launch, R.raw.release, R.raw.launch, R.raw.explode, R.raw.boost };
	public static final Feedback instance = new Feedback();
	private final int[] sounds = new int[cues.length];
	private SoundPool pool;
	private boolean active = true;
	private boolean soundOn;

	public final synchronized void init(Context context)
	{
		if (pool != null)
			return;
		soundOn = Preferences.getInstance().getInt("Sound", 1) != 0;
		// At most four cues sound at the same time, all on the music stream.
		pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < cues.length; i++)
			sounds[i] = pool.load(context, cues[i], 1);
	}

	/**
	 * Follows the activity: false pauses every playing cue and keeps new ones silent.
	 */
	public final synchronized void setActive(boolean active)
	{
		this.active = active;
		if (pool == null)
			return;
		if (active)
			pool.autoResume();
		else
			pool.autoPause();
	}

	public final void toggleSound()
	{
		soundOn = !soundOn;
		// Stored as 1 or 0, the same form init reads with a default of 1.
		Preferences.getInstance().setInt("Sound", soundOn ? 1 : 0);
	}

	public final boolean isSoundOn()
	{
		return soundOn;
	}

	private void play(int cue)
	{
		if (pool != null && active && soundOn)
			pool.play(sounds[cue], 1.0f, 1.0f, 0, 0, 1.0f);
	}

	public final void playHit()
	{
		play(0);
	}

	public final void playLightning()
	{
		play(1);
	}

	public final void playTrigger()
	{
		play(2);
	}

	public final void playGrab()
	{
		play(3);
	}

	public final void playStart()
	{
		play(4);
	}

	public final void playBurst()
	{
		play(5);
	}

	public final void playAutoLaunch()
	{
		play(6);
	}

	public final void playRelease()
	{
		play(7);
	}

	public final void playLaunch()
	{
		play(8);
	}

	public final void playExplode()
	{
		play(9);
	}

	public final void playBoost()
	{
		play(10);
	}
}
