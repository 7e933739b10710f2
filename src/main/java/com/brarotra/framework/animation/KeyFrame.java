/*
 * One pose sample: a time and, per joint in skeleton order, a length at index 2i and a base angle
 * at 2i+1, applied to bones directly or blended between two frames.
 */
package com.brarotra.framework.animation;

import com.brarotra.framework.geometry.MathUtil;

public final class KeyFrame
{
    public float time;
    public float[] positions;

    public final void apply(Bone[] bones)
    {
        for (int i = 0; i < bones.length; i++)
        {
            Bone bone = bones[i];
            bone.length = positions[i * 2];
            bone.setBaseAngle(positions[i * 2 + 1]);
            bone.update();
        }
    }

    public static void blend(KeyFrame from, KeyFrame to, float blendFactor, Bone[] results)
    {
        for (int i = 0; i < results.length; i++)
        {
            Bone bone = results[i];
            float fromLength = from.positions[i * 2];
            float toLength = to.positions[i * 2];
            float fromAngle = from.positions[i * 2 + 1];
            float toAngle = to.positions[i * 2 + 1];
            // Length is linear, so 10 to 20 at factor 0.25 gives 12.5; the angle blends along the
            // normalized difference.
            bone.length = fromLength + (toLength - fromLength) * blendFactor;
            bone.setBaseAngle(MathUtil.normalizeAngle(toAngle - fromAngle) * blendFactor + fromAngle);
            bone.update();
        }
    }
}
