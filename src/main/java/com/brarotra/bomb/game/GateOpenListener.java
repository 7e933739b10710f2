/*
 * Runs when the right door's path action ends, after its slide-out. It clears the gate's children,
 * detaches the gate from its parent and stops the level through GameController.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.control2.GameController;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

final class GateOpenListener implements ActionCallback
{
    final GateScreen gate;
    GateOpenListener(GateScreen gate)
    {
        this.gate = gate;
    }

    @Override
    public void onFinished(ScalableNode node)
    {
        gate.removeAllChildren();
        gate.removeFromParent();
        GameController.stopLevel();
    }
}
