package com.brarotra.bomb.level;

/**
 * getTier is the LevelBuilder tier, 0 to 5, a spawner is registered under.
 */
public interface Spawner
{
    void update(float arg);

    boolean isTimed();

    int nextCount();

    int getTier();
}
