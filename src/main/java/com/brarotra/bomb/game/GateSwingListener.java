package com.brarotra.bomb.game;

import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

/**
 * When the bomb counter's drop ends, the latch is shown.
 */
final class GateSwingListener implements ActionCallback
{
    final GateScreen gate;

    GateSwingListener(GateScreen gate)
    {
        this.gate = gate;
    }

    @Override
    public void onFinished(ScalableNode node)
    {
        gate.addChild(gate.latch);
        gate.latch.startAction();
    }
}
