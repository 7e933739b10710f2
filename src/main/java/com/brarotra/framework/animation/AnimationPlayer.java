/*
 * Plays an AnimationClip on its skeleton, either straight from frame 0 or after a timed fade from
 * the current pose into frame 0. The state decides what update does, and each Fading or Playing
 * update poses the joints for the current time before adding the delta, so the shown pose trails
 * the clock by one step. fadeTo records a start and target root and pose, play skips the fade, and
 * setLoop chooses between wrapping and stopping at the clip's end.
 */
package com.brarotra.framework.animation;

import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.geometry.Vector3;

public final class AnimationPlayer
{
    private final Skeleton skeleton;
    private final float clipDuration;
    private final KeyFrame[] keyFrames;

    /**
     * Pose at fade start, filled by capturePose and blended toward frame 0.
     */
    private final KeyFrame startPose;
    private PlayState state = PlayState.Stopped;
    private Vector2 startPos = new Vector2();
    private float startAngle;
    private Vector2 endPos = new Vector2();
    private float targetAngle;
    private boolean blending;
    private float fadeDuration;
    private float time;
    private boolean looping;
    private int fromIndex;
    private int toIndex;

    public AnimationPlayer(AnimationClip clip)
    {
        skeleton = clip.getSkeleton();
        clipDuration = clip.getDuration();
        keyFrames = clip.getKeyFrames();
        startPose = skeleton.createPose();
    }

    /**
     * For any state but Stopped, update(0) applies the first pose at once instead of on the next
     * frame.
     */
    private void enterState(float fadeDuration, PlayState newState)
    {
        this.fadeDuration = fadeDuration;
        this.time = 0;
        this.state = newState;

        if (!newState.equals(PlayState.Stopped))
        {
            update(0);
        }
    }

    public final void play()
    {
        enterState(0, PlayState.Playing);
    }

    public final void fadeTo(float x, float y, float angle, float fadeDuration)
    {
        startPos.copyFrom(skeleton.getRootPosition());
        startAngle = skeleton.getRootAngle();
        endPos.set(x, y);
        targetAngle = angle;
        blending = true;
        skeleton.capturePose(startPose, null);
        enterState(fadeDuration, PlayState.Fading);
    }

    public final void fadeTo(SpriteNode body, float x, float y, float angle, float fadeDuration)
    {
        // Body poses are read before frame 0 and the root move change the skeleton.
        Vector3[] bodyPoses = skeleton.getBodyPoses();
        // Frame 0 is applied first so the root placed below is computed from the pose the fade
        // ends in.
        keyFrames[0].apply(skeleton.joints);

        if (body == null)
        {
            skeleton.moveRoot(x, y, angle, false);
        }
        else
        {
            body.updateTransform();
            skeleton.placeRoot(body, x, y, angle, false);
        }

        endPos.copyFrom(skeleton.getRootPosition());
        targetAngle = skeleton.getRootAngle();

        // The start root is read after capturePose, so it is whatever root capturePose leaves.
        skeleton.capturePose(startPose, bodyPoses);
        startPos.copyFrom(skeleton.getRootPosition());
        startAngle = skeleton.getRootAngle();

        blending = true;
        enterState(fadeDuration, PlayState.Fading);
    }

    public final void setLoop(boolean looping)
    {
        this.looping = looping;
    }

    public final boolean update(float deltaTime)
    {
        boolean active = true;
        switch (state)
        {
        case Fading:
            applyPose();
            time += deltaTime;
            // Leftover time carries into Playing: a fade of 0.3 reached at time 0.35 starts the
            // clip at 0.05.
            if (time >= fadeDuration)
            {
                state = PlayState.Playing;
                time -= fadeDuration;
            }
            break;

        case Playing:
            // Finds the first key at or after the clock; the key before it is the blend source.
            // Past the last key both indices hold the last frame, and at or before the first key
            // both hold frame 0.
            toIndex = 0;
            while (toIndex < keyFrames.length)
            {
                if (keyFrames[toIndex].time >= time)
                    break;
                toIndex++;
            }
            if (toIndex >= keyFrames.length)
            {
                fromIndex = toIndex = keyFrames.length - 1;
            }
            else if (toIndex == 0)
            {
                fromIndex = toIndex;
            }
            else
                fromIndex = toIndex - 1;
            applyPose();
            time += deltaTime;
            // Looping wraps the clock, so duration 2.0 and time 2.1 give 0.1. Otherwise the clock
            // clamps and the state becomes Stopped; this call still returns true and the next
            // returns false.
            if (time >= clipDuration)
            {
                if (looping)
                {
                    time -= clipDuration;
                }
                else
                {
                    time = clipDuration;
                    state = PlayState.Stopped;
                }
            }
            break;
        default:
            active = false;
            break;
        }
        return active;
    }

    public final boolean isNotFading()
    {
        return !state.equals(PlayState.Fading);
    }

    public final void applyPose()
    {
        switch (state)
        {
        case Fading:
        {
            // Fraction of the fade done, from 0 up to about 1 when update switches to Playing.
            float blendFactor = time / fadeDuration;
            if (blending)
            {
                // The root turns through MathUtil.normalizeAngle of the difference rather than the
                // raw difference.
                final float blendedAngle = startAngle + MathUtil.normalizeAngle(targetAngle - startAngle) * blendFactor;
                final float blendedX = startPos.x + (endPos.x - startPos.x) * blendFactor;
                final float blendedY = startPos.y + (endPos.y - startPos.y) * blendFactor;
                skeleton.moveRoot(blendedX, blendedY, blendedAngle, false);
            }

            KeyFrame.blend(startPose, keyFrames[0], blendFactor, skeleton.joints);
            break;
        }

        case Playing:
            if (fromIndex == toIndex)
            {
                // at the beginning or end
                keyFrames[fromIndex].apply(skeleton.joints);
            }
            else
            {
                KeyFrame keyFrame0 = keyFrames[fromIndex];
                KeyFrame keyFrame1 = keyFrames[toIndex];
                float elapsed = time - keyFrame0.time;
                // The denominator equals keyFrame1.time - keyFrame0.time: keys at 0.5 and 1.0 with
                // time 0.75 give 0.25 / 0.5 = 0.5.
                float blendFactor = elapsed / (keyFrame1.time - time + elapsed);
                KeyFrame.blend(keyFrame0, keyFrame1, blendFactor, skeleton.joints);
            }
            break;

        default:
            break;
        }
        skeleton.updateTransforms();
    }
}
