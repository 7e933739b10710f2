/*
 * Modes of AnimationPlayer: fading into frame 0, running the clip, idle.
 */
package com.brarotra.framework.animation;

enum PlayState
{
    Fading, Playing, Stopped
}
