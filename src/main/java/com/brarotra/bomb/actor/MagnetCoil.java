/*
 * A spinning, pulsing pickup that waits for the controller's ragdoll to bring its head within
 * attractRadius. On contact it takes a line from a static pool shared by every coil, launches the
 * rocket and plays the grab sound. It then moves onto the head, follows it for one second and
 * draws a fading trail. Then it hands its line back to the pool and deactivates. The static block
 * sets up NdkLine and fills the pool with four lines when the class loads.
 */
package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.ndk.graphics.ScaleSprite;
import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndkbomb.NdkLine;

import java.util.Iterator;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public final class MagnetCoil extends Item
{
	public static final float radius = GraphicsManager.toScreenX(0.05f);
	private static final float attractRadius = GraphicsManager.toScreenX(0.2f);
	private static final float attractRadiusSquared = attractRadius * attractRadius;
	private static final float lineWidth = GraphicsManager.toScreenX(0.025f);
	private static final float particleBaseSize = GraphicsManager.toScreenX(0.02f);
	private static final int maxSize = 32;
	private static final int poolSize = 4;
	/**
	 * Shared by all coils: poll removes a line on each grab, and the line is added back when that
	 * coil's trail ends.
	 */
	private static LinkedList pool = new LinkedList();

	private Sprite2D sprite = new Sprite2D();
	private ScaleSprite scaleSprite;

	/**
	 * Runs once at class load and configures NdkLine before refillPool creates any lines.
	 */
	static
	{
		NdkLine.initiateLine(maxSize, R.drawable.line_particle, particleBaseSize, lineWidth);
		refillPool(poolSize);
	}
	
	private float lifeTime;
	private float growth;
	private float timer2;
	
	private NdkLine line;
	private Ragdoll target;
	private boolean hit;
	
	public MagnetCoil(int type)
	{
		super(type);
		sprite.setTexId(R.array.altas0_magnet_coil);
		scaleSprite = new ScaleSprite(sprite);
		scaleSprite.setChangeTime(0.05f);
		scaleSprite.setScaleInfo(1.1f, 0.85f, 0.05f);
		scaleSprite.setCurrentScale(1.0f);
		scaleSprite.setFold(true);
		scaleSprite.setLoop(true);
		scaleSprite.setStop(false);
		
		setSize(2 * radius, 2 * radius);
	}
	
	/**
	 * Releases every line still in the pool, empties it, then builds a fresh set of poolSize
	 * lines.
	 */
	private static void refillPool(int increment)
	{
		Iterator iter = pool.iterator();
		while (iter.hasNext())
			((NdkLine)iter.next()).release();
		pool.clear();
		increment = poolSize;
		for (int i = 0; i < increment; ++i)
		{
			NdkLine line = new NdkLine();
			pool.add(line);
		}
	}
	
	/**
	 * Resets every per-use field, because coils are reused and may still hold values from an
	 * earlier grab.
	 */
	public void spawn(float x, float y)
	{
		super.activate();
		lifeTime = 1.0f;
		growth = 0.0f;
		timer2 = 0;
		hit = false;
		setPosition(x, y);
	}

	@Override
	public void draw(GL10 gl, float delta)
	{
		if (hit)
			line.render(delta);
		else
		{
			// The spin is driven from draw, so the coil turns by delta radians for each rendered
			// frame and stops spinning once it has grabbed.
			angle += delta;
			sprite.setAngle(angle);
			scaleSprite.render(delta);
		}
	}

	@Override
	protected void updateSelf(float delta)
	{
		if (hit)
		{
			// growth rises by 4 per second, so the approach takes about a quarter second. Each
			// frame closes a growth fraction of the remaining gap: at delta 0.05 the first step
			// moves 20 percent, the next 40 percent of what is left.
			if (growth < 1.0f)
			{
				growth += delta * 4;
				position.x += (target.getHeadX() - position.x) * growth;
				position.y += (target.getY() - position.y) * growth;
			}
			else
			{
				// lifeTime only counts down after arrival, and setAlpha reuses it, so the trail
				// fades linearly from 1 to 0 over that second.
				lifeTime -= delta;
				if (lifeTime < 0)
				{
					NdkLine line2 = line;
					if (line2 != null)
					{
						line2.finishLine();
						// The contains check keeps one line from being added to the pool twice.
						if (!pool.contains(line2))
							pool.add(line2);
					}
					deactivate();
					return;
				}
				position.x = target.getHeadX();
				position.y = target.getY();
			}
			
			// timer2 gains 10 per second; its whole part goes to addPoint as the index and the
			// fraction carries over, so at delta 0.016 the index stays 0 for six frames and
			// becomes 1 on the seventh.
			timer2 += delta * 10;
			int particleIndex = (int)timer2;
			timer2 -= particleIndex;
			line.addPoint(position.x, position.y, false, particleIndex);
			line.setAlpha(lifeTime / 1.0f);
		}
		else
		{
			// Compares squared lengths against attractRadiusSquared, which avoids a square root on
			// every frame.
			Ragdoll ragdoll = BombController.instance.getRagdoll();
			if (ragdoll == null)
				return;
			float dx = ragdoll.getHeadX() - position.x;
			float dy = ragdoll.getY() - position.y;
			if (MathUtil.lengthSquared(dx, dy) < attractRadiusSquared)
			{
				target = ragdoll;

				// An empty pool does not block a grab: a new line is created, and it joins the
				// pool when its trail ends.
				NdkLine line = (NdkLine)pool.poll();
				if (line == null)
					line = new NdkLine();
				line.setAlpha(1.0f);
				this.line = line;
				this.line.addPoint(position.x, position.y, false, 0);
				BombController.instance.launchRocket();
				hit = true;
				Feedback.instance.playGrab();
			}
		}
	}
	

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		sprite.setPosition(x, y);
		// Depth uses the bottom edge of the coil, so it sorts against other actors by where it
		// touches the ground.
		depth = y - radius;
	}
	
	@Override
	public boolean isBlocking()
	{
		return false;
	}

	@Override
	public void setSize(float width, float height)
	{
		super.setSize(width, height);
		sprite.setSize(width, height);
	}
}
