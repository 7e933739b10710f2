/*
 * Animates a horizontal strip of square frames. The frame count is the texture width divided by
 * its height, and getTexWidth reports one frame, so the size helpers measure a single frame.
 * render advances frames by elapsed time and passes the frame index to Texture.getTexCoords before
 * drawing; a texture must be set first.
 */
package com.brarotra.ndk.graphics;

/**
 * Plays the frames of its texture: a strip of square frames side by side, the first at the left.
 */
public final class SequentialSprite extends Sprite2D
{
	private float changeTime;
	private float timer;
	private int frame;
	private boolean loop;
	private boolean stop;

	private int getFrameCount()
	{
		// Integer division: a 320x64 strip gives 5 frames, and a strip narrower than it is tall
		// still counts as one.
		return Math.max(1, texture.getAltasWidth() / texture.getAltasHeight());
	}

	@Override
	protected final float getTexWidth()
	{
		return (float) texture.getAltasWidth() / getFrameCount();
	}

	/**
	 * Seconds each frame shows.
	 */
	public final void setChangeTime(float changeTime)
	{
		this.changeTime = changeTime;
	}

	public final void setLoop(boolean loop)
	{
		this.loop = loop;
	}

	/**
	 * true holds the current frame; false on a stopped sequence plays it again from the first.
	 */
	public final void setStop(boolean stop)
	{
		if (this.stop && !stop)
		{
			frame = 0;
			timer = 0;
		}
		this.stop = stop;
	}

	/**
	 * Also true once a sequence that does not loop has shown its last frame.
	 */
	public final boolean isStopped()
	{
		return stop;
	}

	@Override
	public final void render(float elapsedTime)
	{
		int frames = getFrameCount();
		if (!stop)
		{
			timer += elapsedTime;
			// A long frame can skip frames: changeTime 0.1 and elapsed 0.35 move three frames and
			// keep 0.05.
			while (!stop && timer >= changeTime)
			{
				timer -= changeTime;
				if (++frame >= frames)
				{
					if (loop)
						frame = 0;
					else
					{
						frame = frames - 1;
						stop = true;
					}
				}
			}
		}
		// The frame count is read again on every render, so a newly set texture takes effect at
		// once.
		texture.getTexCoords(uv, frame, frames);
		draw();
	}
}
