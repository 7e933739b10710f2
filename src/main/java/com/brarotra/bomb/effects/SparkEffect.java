/*
 * A spark particle system capped at 64 particles that emits 40 per second for 3 s. Its colours
 * live in one 16-float array of four RGBA entries. flash overwrites entry 0, fade overwrites entry
 * 2, and both re-apply the whole array through setColor.
 */
package com.brarotra.bomb.effects;

import com.brarotra.ndk.graphics.FloatArray;
import com.brarotra.ndk.graphics.ParticleSystem;

public final class SparkEffect extends ParticleSystem
{
    private FloatArray colors = new FloatArray(4 * 4);

    public SparkEffect(int textureId, float particleSize, float speedRange)
    {
        super(64);
        addTexture(textureId);

        setEmissionRate(40);
        setDuration(3);
        setLinarSpeed(0, speedRange);
        setRotation(0, 0);
        setLife(0.5f, 0.05f);
        setSize(particleSize, particleSize * 0.3f, particleSize * 0.3f, particleSize * 0.1f);
        
        // Entry 0 (indices 0–3) is opaque white, entry 1 is dark grey with zero alpha, entry 2 is
        // blue at full alpha, and entry 3 is dark grey at 0.2 alpha.
        colors.set(1, 0);
        colors.set(1, 1);
        colors.set(1, 2);
        colors.set(1, 3);

        colors.set(0.2f, 4);
        colors.set(0.2f, 5);
        colors.set(0.2f, 6);
        colors.set(0.0f, 7);

        colors.set(0.0f, 8);
        colors.set(0.0f, 9);
        colors.set(1.0f, 10);
        colors.set(1.0f, 11);

        colors.set(0.2f, 12);
        colors.set(0.2f, 13);
        colors.set(0.2f, 14);
        colors.set(0.2f, 15);

        setColor(colors);
    }

    public final void flash(float r, float g, float b, float alpha)
    {
        colors.set(r, 0);
        colors.set(g, 1);
        colors.set(b, 2);
        colors.set(alpha, 3);
        setColor(colors);
    }

    public final void fade(float r, float g, float b, float alpha)
    {
        colors.set(r, 8);
        colors.set(g, 9);
        colors.set(b, 10);
        colors.set(alpha, 11);
        setColor(colors);
    }
}
