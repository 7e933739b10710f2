/*
 * Owns one shared particle system, set up once when the class loads, and a single renderer
 * instance on the highest layer. emitFor restarts emission for a given duration from just below
 * the camera's bottom edge. Rendering advances the simulation and hides this renderable once the
 * system reports it has nothing left.
 */
package com.brarotra.bomb.effects;

import com.brarotra.bomb.R;
import com.brarotra.bomb.control.BombController;
import com.brarotra.framework.entities.Renderable;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.RenderLayer;
import com.brarotra.framework.physics.PhysicsWorld;
import com.brarotra.ndk.graphics.ParticleSystem;

import javax.microedition.khronos.opengles.GL10;

public final class ParticleEffect extends Renderable
{
    public static final ParticleSystem particles = new ParticleSystem(32);

    /**
     * This field is declared before the static block because that block reads it; static
     * initialisers run in textual order.
     */
    private static final float particleSize = GraphicsManager.toScreenX(0.1f);

    static
    {
        particles.addTexture(R.drawable.particle);
        particles.setLife(2.5f, 0.0f);
        // Particles fall at a fifth of the physics world's gravity, converted to pixels.
        particles.setGravity(0.0f, 0.2f * PhysicsWorld.toPixels(PhysicsWorld.instance.getGravity()));
        particles.setSize(particleSize, particleSize * 0.4f, ParticleSystem.StartSizeEqualToEndSize, 0.0f);
        particles.setEmissionRate(0.000001f);
        particles.setRotation((float)Math.PI / 2.0f, (float)Math.PI / 8.0f);
        particles.setLinarSpeed(GraphicsManager.toScreenX(0.5f), GraphicsManager.toScreenX(0.5f));
        particles.setSpin(0.0f, 3.0f * (float)Math.PI, 0.0f, 3.0f * (float)Math.PI);
        particles.setEmissionRate(8.0f);
    }

    public static ParticleEffect instance = new ParticleEffect();

    private ParticleEffect()
    {
        setLayer(RenderLayer.HIGHEST);
    }

    public static void stopEmitting()
    {
        // The rate is made tiny but stays above zero.
        particles.setEmissionRate(0.000001f);
    }

    public static void emitFor(float duration)
    {
        particles.setEmissionRate(8.0f);
        particles.setDuration(duration);
        // The emitter is centred on the camera's X, one particle size above its bottom edge, with
        // a spread of 0.47 in screen-X units.
        particles.setPosition(BombController.camera.getCenterX(), BombController.camera.getBottom() - particleSize, GraphicsManager.toScreenX(0.47f), 0.0f);
        particles.reset();
    }

    @Override
    public final void render(GL10 gl, float elapsedTime)
    {
        // The particle system is advanced here rather than in an update method, so it only moves
        // when this is rendered.
        boolean needed = particles.update(elapsedTime);
        if (!needed)
        {
            setVisible(false);
        }
    }
}
