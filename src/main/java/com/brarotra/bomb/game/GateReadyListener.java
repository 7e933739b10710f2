/*
 * Runs when the latch's scale animation ends. It starts the level, emits particles for 7.5, shows
 * the particle effect and marks the gate ReadyToOpen, so a tap during the transition can open it.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.control2.GameController;
import com.brarotra.bomb.effects.ParticleEffect;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

final class GateReadyListener implements ActionCallback
{
    final GateScreen gate;
    GateReadyListener(GateScreen gate)
    {
        this.gate = gate;
    }

    @Override
    public void onFinished(ScalableNode node)
    {
        GameController.startLevel();
        ParticleEffect.emitFor(7.5f);
        ParticleEffect.instance.setVisible(true);
        gate.state = ChestState.ReadyToOpen;
    }
}
