package com.brarotra.bomb.game;

import com.brarotra.framework.node.action.SequenceListener;

/**
 * Follows the right door's path. After the slide-in it shows the bomb counter; after the hold it
 * opens the gate without a tap.
 */
final class GateAnimListener implements SequenceListener
{
    final GateScreen gate;
    GateAnimListener(GateScreen gate)
    {
        this.gate = gate;
    }

    @Override
    public void onSegmentFinished(int segment)
    {
        if (segment == 0)
        {
            gate.addChild(gate.bombCounter);
            gate.bombCounter.startAction();
        }
        else if (segment == 1)
        {
            gate.finishOpening();
        }
    }
}
