/*
 * Wraps a Sprite2D and, on every render, advances a stepped scale by the elapsed time before
 * drawing the sprite at that scale. Each full changeTime applies one step of direction * step.
 * fold, loop and stop decide what happens when the scale leaves [minScale, maxScale].
 */
package com.brarotra.ndk.graphics;

/**
 * Draws a sprite with a scale that steps between a minimum and a maximum.
 */
public final class ScaleSprite
{
	private final Sprite2D sprite;
	private float changeTime;
	private float timer;
	private float maxScale = 1, minScale = 1, step;
	private float currentScale = 1;
	/**
	 * +1 grows and -1 shrinks; folding flips it.
	 */
	private float direction = 1;
	private boolean fold;
	private boolean loop;
	private boolean stop;

	public ScaleSprite(Sprite2D sprite)
	{
		this.sprite = sprite;
	}

	/**
	 * Seconds between steps.
	 */
	public final void setChangeTime(float changeTime)
	{
		this.changeTime = changeTime;
	}

	public final void setScaleInfo(float maxScale, float minScale, float step)
	{
		this.maxScale = maxScale;
		this.minScale = minScale;
		this.step = step;
	}

	public final void setCurrentScale(float currentScale)
	{
		this.currentScale = currentScale;
	}

	/**
	 * true turns back at the maximum and the minimum; false starts again from the minimum.
	 */
	public final void setFold(boolean fold)
	{
		this.fold = fold;
	}

	public final void setLoop(boolean loop)
	{
		this.loop = loop;
	}

	public final void setStop(boolean stop)
	{
		this.stop = stop;
	}

	public final void render(float elapsedTime)
	{
		if (!stop)
		{
			timer += elapsedTime;
			// The loop lets one long frame catch up several steps: changeTime 0.1 and a 0.25 s
			// frame apply two steps and keep 0.05.
			while (!stop && timer >= changeTime)
			{
				timer -= changeTime;
				currentScale += direction * step;
				if (currentScale > maxScale || currentScale < minScale)
				{
					// Clamps to the bound that was crossed. With fold, the scale turns at the
					// maximum always but at the minimum only when looping, so a non-looping fold
					// rises, falls and stops at the minimum. Without fold, loop jumps back to the
					// minimum, and otherwise the animation stops.
					boolean atMax = currentScale > maxScale;
					currentScale = atMax ? maxScale : minScale;
					if (fold && (atMax || loop))
						direction = -direction;
					else if (loop)
						currentScale = minScale;
					else
						stop = true;
				}
			}
		}
		sprite.setScale(currentScale);
		sprite.render(elapsedTime);
	}
}
