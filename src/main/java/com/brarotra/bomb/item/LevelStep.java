/*
 * Immutable value: all three fields are final and set once in the constructor. The constructor
 * does not check that minTier is at most maxTier.
 */
package com.brarotra.bomb.item;

/**
 * One row of the level table: the number of blocks and the tier range LevelBuilder rolls from.
 */
public final class LevelStep {

    public final int height;
    public final int minTier;
    public final int maxTier;

    public LevelStep(int height, int minTier, int maxTier) {
        this.height = height;
        this.minTier = minTier;
        this.maxTier = maxTier;
    }
}
