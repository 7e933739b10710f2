/*
 * Draws a fading afterimage of the ragdoll. start snapshots the 11 part positions, and update adds
 * up to two more snapshots 0.07 s apart. update then redraws every live snapshot with the shared
 * Ragdoll.partSprites at a falling alpha. Once every snapshot fades to 0.1 or below, count drops
 * to 0 and nothing is drawn until start runs again.
 */
package com.brarotra.bomb.character;

import com.brarotra.ndk.graphics.Sprite2D;

public final class Trail 
{
	private static final float TRAIL_FRAME_DELTA = 0.07f;

	private Ragdoll owner;
	
	private TrailFrame[] frames = new TrailFrame[4];
	private int count;
	private boolean active;
	private float timer;
	
	public Trail(Ragdoll ragdoll)
	{
		owner = ragdoll;
		for (int i = 0; i < frames.length; i++)
		{
			frames[i] = new TrailFrame();
		}
	}
	
	public void start()
	{
		active = true;
		count = 0;
		capture(0.9f);
	}
	
	public void update(float duration)
	{
		if (count > 0)
		{
			// Capturing stops at three frames: the second is captured at alpha 0.75 and the third
			// at 0.6, after which active is cleared.
			if (active && count < frames.length - 1)
			{
				timer += duration;
				if (timer > TRAIL_FRAME_DELTA)
				{
					capture(0.9f - 0.15f * (float)count);
					if (count == frames.length - 1)
						active = false;
				}
			}

			boolean allFrameKilled = true;
			for (int i = 0; i < count; i++)
			{
				TrailFrame frame = frames[i];
				// The alpha is tested before it is reduced, so a frame is drawn once more at a
				// lower alpha: 0.12 minus 0.05 is drawn at 0.07.
				final boolean frameKilled = !(frame.alpha > 0.1f);
				if (!frameKilled)
				{
					frame.alpha -= duration;
					for (int j = 0; j < 11; j++)
					{
						int d = j * 3;
						// The same 11 sprites are moved and rendered again for each frame.
						Sprite2D sprite = Ragdoll.partSprites[j];
						sprite.setAlpha(frame.alpha);
						sprite.setPosition(frame.points[d], frame.points[d + 1], frame.points[d + 2]);
						sprite.render(0);
					}
				}				
				allFrameKilled &= frameKilled;
			}
			
			if (allFrameKilled)
				count = 0;
		}
	}

	public void capture(float alpha)
	{
		// Any capture after the fourth is ignored.
		if (count >= frames.length)
			return;
		
		timer = 0;
		TrailFrame frame = frames[count++];
		PhysicsSprite[] parts = owner.getParts();
		frame.alpha = alpha;
		for (int i = 0; i < 11; i++)
		{
			int d = i * 3;
			final PhysicsSprite sprite = parts[i];
			frame.points[d] = sprite.getX();
			frame.points[d + 1] = sprite.getY();
			frame.points[d + 2] = sprite.getAngle();
		}
	}
}
