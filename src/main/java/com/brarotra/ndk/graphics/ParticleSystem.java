/*
 * Keeps a fixed pool of particles and, on each update call, emits new ones, advances the live ones
 * and draws them through one shared Sprite2D brush. The setters only store values and variances;
 * emit turns them into per-particle start values plus per-second rates, so each particle reaches
 * its end values as its life runs out. Live particles sit in particles[0..count) and dead ones are
 * swapped past count for reuse, so nothing is allocated after construction. At least one texture
 * must be added before the first particle is emitted, and reset restarts the emission clock.
 */
package com.brarotra.ndk.graphics;

import java.util.ArrayList;
import java.util.Random;

/**
 * Emits up to max particles from a rectangle around its position and draws them as world
 * sprites. Each setter pairs a value with its variance: a particle gets value + variance * r, r
 * in [-1, 1). Angles are radians, speeds pixels per second.
 */
public class ParticleSystem
{
	/**
	 * update compares duration with == against this value, so only exactly -1 means emission never
	 * stops.
	 */
	public static final float DurationInfinity = -1f;
	/**
	 * emit compares endSize with == against this value and then keeps each particle at its start
	 * size, ignoring endSizeVar.
	 */
	public static final float StartSizeEqualToEndSize = -1f;

	/**
	 * Static, so every system draws from one shared sequence.
	 */
	private static final Random random = new Random();

	/**
	 * The Delta fields are rates per second, chosen in emit so that each value reaches its end
	 * target exactly when life reaches zero.
	 */
	private static final class Particle
	{
		Texture texture;
		float x, y, velocityX, velocityY, angle, spin, spinDelta, size, sizeDelta, life;
		final float[] color = new float[4];
		final float[] colorDelta = new float[4];
	}

	/**
	 * Filled once in the constructor; entries below count are alive, and the rest are spare
	 * objects that emit overwrites.
	 */
	private final Particle[] particles;
	private int count;
	/**
	 * Must hold at least one entry before emit runs, because random.nextInt(0) throws; adding an
	 * id twice makes that texture twice as likely to be picked.
	 */
	private final ArrayList<Texture> textures = new ArrayList<Texture>();
	/**
	 * Reused for every particle: texture, size, position and colour are set on it just before each
	 * render.
	 */
	private final Sprite2D brush = new Sprite2D();

	private float life = 1, lifeVar;
	private float gravityX, gravityY;
	/**
	 * emitCredit carries the fractional part of emissionRate * time across updates; at rate 30
	 * with 0.05 s frames, one frame adds 1.5, emits one and keeps 0.5, so the next frame emits
	 * two.
	 */
	private float emissionRate, emitCredit;
	private float duration = DurationInfinity, elapsed;
	private float direction, directionVar, speed, speedVar;
	private float spinStart, spinStartVar, spinEnd, spinEndVar;
	private float startSize, startSizeVar, endSize = StartSizeEqualToEndSize, endSizeVar;
	private float x, y, xVar, yVar;
	/** Start colour, its variance, end colour and its variance, four floats each. */
	private final float[] colors = { 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0 };

	/**
	 * All max particles are allocated up front; a max of 0 gives a system that never shows
	 * anything.
	 */
	public ParticleSystem(int max)
	{
		particles = new Particle[max];
		for (int i = 0; i < max; i++)
			particles[i] = new Particle();
	}

	private static float vary(float value, float variance)
	{
		return value + variance * (random.nextFloat() * 2 - 1);
	}

	/**
	 * Each particle takes one of the textures added, at random.
	 */
	public final void addTexture(int texId)
	{
		textures.add(TextureManager.getInstance().getTexture(texId));
	}

	public final void setLife(float life, float lifeVar)
	{
		this.life = life;
		this.lifeVar = lifeVar;
	}

	public final void setGravity(float gravityX, float gravityY)
	{
		this.gravityX = gravityX;
		this.gravityY = gravityY;
	}

	/**
	 * Particles per second.
	 */
	public final void setEmissionRate(float emissionRate)
	{
		this.emissionRate = emissionRate;
	}

	/**
	 * Seconds of emission after reset, or DurationInfinity.
	 */
	public final void setDuration(float duration)
	{
		this.duration = duration;
	}

	/**
	 * The direction particles leave in.
	 */
	public final void setRotation(float direction, float directionVar)
	{
		this.direction = direction;
		this.directionVar = directionVar;
	}

	public final void setLinarSpeed(float speed, float speedVar)
	{
		this.speed = speed;
		this.speedVar = speedVar;
	}

	/**
	 * Turning speed at birth and at death, radians per second.
	 */
	public final void setSpin(float start, float startVar, float end, float endVar)
	{
		spinStart = start;
		spinStartVar = startVar;
		spinEnd = end;
		spinEndVar = endVar;
	}

	/**
	 * end may be StartSizeEqualToEndSize.
	 */
	public final void setSize(float start, float startVar, float end, float endVar)
	{
		startSize = start;
		startSizeVar = startVar;
		endSize = end;
		endSizeVar = endVar;
	}

	public final void setPosition(float x, float y, float xVar, float yVar)
	{
		this.x = x;
		this.y = y;
		this.xVar = xVar;
		this.yVar = yVar;
	}

	public final void setEndColor(float red, float green, float blue, float alpha)
	{
		colors[8] = red;
		colors[9] = green;
		colors[10] = blue;
		colors[11] = alpha;
	}

	/**
	 * Sixteen floats: start colour, its variance, end colour, its variance.
	 */
	public final void setColor(FloatArray colors)
	{
		// Copies exactly sixteen floats from colors.values; a shorter source makes arraycopy
		// throw.
		System.arraycopy(colors.values, 0, this.colors, 0, 16);
	}

	/**
	 * Drops every particle and starts the emission again.
	 */
	public final void reset()
	{
		// The particle objects stay in the pool and are rewritten by later emits.
		count = 0;
		elapsed = 0;
		emitCredit = 0;
	}

	private void emit(Particle p)
	{
		p.texture = textures.get(random.nextInt(textures.size()));
		// life is the divisor of every rate below, so each change from start to end is spread over
		// exactly this many seconds.
		p.life = vary(life, lifeVar);
		p.x = vary(x, xVar);
		p.y = vary(y, yVar);
		float angle = vary(direction, directionVar);
		float velocity = vary(speed, speedVar);
		// Direction 0 points along +x; since y grows downward, positive angles turn toward the
		// bottom of the screen.
		p.velocityX = (float) Math.cos(angle) * velocity;
		p.velocityY = (float) Math.sin(angle) * velocity;
		// Every particle starts unrotated; only its spin rate varies.
		p.angle = 0;
		p.spin = vary(spinStart, spinStartVar);
		// Spin changes linearly: start 2, end 0 and life 4 give a change of -0.5 rad/s every
		// second.
		p.spinDelta = (vary(spinEnd, spinEndVar) - p.spin) / p.life;
		p.size = vary(startSize, startSizeVar);
		float end = endSize == StartSizeEqualToEndSize ? p.size : vary(endSize, endSizeVar);
		p.sizeDelta = (end - p.size) / p.life;
		for (int k = 0; k < 4; k++)
		{
			p.color[k] = vary(colors[k], colors[4 + k]);
			// For example, alpha starting at 1 and ending at 0 with life 2 drops by 0.5 per
			// second, a linear fade.
			p.colorDelta[k] = (vary(colors[8 + k], colors[12 + k]) - p.color[k]) / p.life;
		}
	}

	/**
	 * Emits, moves and draws the particles. Returns false once the emission is over and no
	 * particle is left.
	 */
	public final boolean update(float elapsedTime)
	{
		// This is decided before elapsed grows, so the frame in which the duration runs out still
		// emits; with duration 1 and 0.3 s frames, emission happens at elapsed 0, 0.3, 0.6 and 0.9
		// and stops from 1.2.
		boolean emitting = duration == DurationInfinity || elapsed < duration;
		elapsed += elapsedTime;
		if (emitting)
		{
			emitCredit += emissionRate * elapsedTime;
			// Every whole unit of credit is spent even when the pool is full, so particles that do
			// not fit are dropped, not delayed.
			for (; emitCredit >= 1; emitCredit--)
			{
				if (count < particles.length)
					emit(particles[count++]);
			}
		}

		// i advances only past survivors, because a dead slot receives the last live particle,
		// which must still be processed in this pass.
		for (int i = 0; i < count; )
		{
			Particle p = particles[i];
			p.life -= elapsedTime;
			if (p.life <= 0)
			{
				// Swapping keeps the live particles packed, and the dead object moves past count
				// for reuse.
				particles[i] = particles[--count];
				particles[count] = p;
				continue;
			}
			// Velocity takes gravity first and position then uses the new velocity; spin likewise
			// changes before angle does.
			p.velocityX += gravityX * elapsedTime;
			p.velocityY += gravityY * elapsedTime;
			p.x += p.velocityX * elapsedTime;
			p.y += p.velocityY * elapsedTime;
			p.spin += p.spinDelta * elapsedTime;
			p.angle += p.spin * elapsedTime;
			p.size += p.sizeDelta * elapsedTime;
			for (int k = 0; k < 4; k++)
				p.color[k] += p.colorDelta[k] * elapsedTime;

			// Drawing happens inside the update loop, so update must run where GL calls are
			// allowed.
			brush.setTexture(p.texture);
			brush.setSize(p.size, p.size);
			brush.setPosition(p.x, p.y, p.angle);
			brush.setColor(p.color[0], p.color[1], p.color[2], p.color[3]);
			brush.render(elapsedTime);
			i++;
		}
		// With DurationInfinity this never returns false.
		return emitting || count > 0;
	}
}
