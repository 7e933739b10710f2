package com.brarotra.bomb.level;

/**
 * Any kind that should appear needs a case in Block.spawn and a matching pooled actor.
 */
public enum BlockKind
{
    Bomb,
    Powerup,
    Soul,
    Brick,
    Solid,
    Balloon,
    Rolling,
    Monster,
    PoorGuy,
    Climb,
    Lever,
    BreakBrick,
    Slip,
    Spring,
    Rocket,
    AutoFlying,
    Target;
}
