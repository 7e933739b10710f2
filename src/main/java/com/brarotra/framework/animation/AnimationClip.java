/*
 * Loads one skeletal animation from an XML Frames element and keeps it as key frames bound to one
 * skeleton. parse must run before the getters or scale, since it sets the name, duration and
 * frames that AnimationPlayer later reads. Each key frame holds two floats per joint, a length
 * then an angle.
 */
package com.brarotra.framework.animation;

import android.content.res.XmlResourceParser;

import com.brarotra.framework.xml.XmlReader;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AnimationClip
{
    private String name;
    private int fps;
    private float frameDuration;
    private float duration;
    private KeyFrame[] keyFrames;
    private final Skeleton skeleton;

    public AnimationClip(Skeleton skeleton)
    {
        this.skeleton = skeleton;
    }

    public final String getName()
    {
        return name;
    }

    public final void parse(XmlResourceParser parser) throws IOException, XmlPullParserException
    {
        XmlReader.requireTag(parser, "Frames");
        name = XmlReader.getStringAttribute(parser, "Name");
        fps = XmlReader.getIntAttribute(parser, "FPS", 0);
        // Duration is frame count over frame rate: FPS 30 and Count 60 give a frame of 1/30 and a
        // duration of 2.0 seconds.
        frameDuration = 1.0f / fps;
        duration = XmlReader.getIntAttribute(parser, "Count", 0) * frameDuration;
        keyFrames = new KeyFrame[XmlReader.getIntAttribute(parser, "KeyCount", 0)];
        int boneCount = skeleton.joints.length;
        int keyId = 0;
        // Each child start tag is one key frame; the loop ends at the first tag that is not a
        // start tag, the closing Frames tag.
        while (parser.nextTag() == XmlPullParser.START_TAG)
        {
            KeyFrame keyFrame = new KeyFrame();
            keyFrame.time = XmlReader.getFloatAttribute(parser, "Time", 0.0f);
            keyFrame.positions = new float[boneCount * 2];
            String pos = XmlReader.getStringAttribute(parser, "Pos");
            // Pairs split at the first space, so "10 0.5,8 1.2" gives positions {10, 0.5, 8, 1.2};
            // joints past the listed pairs stay 0.
            String[] posXYs = pos.split(",");
            for (int i = 0; i < posXYs.length; i++)
            {
                String posXY = posXYs[i];
                int mid = posXY.indexOf(' ');
                float x = Float.parseFloat(posXY.substring(0, mid));
                float y = Float.parseFloat(posXY.substring(mid + 1, posXY.length()));
                keyFrame.positions[i * 2] = x;
                keyFrame.positions[i * 2 + 1] = y;
            }
            keyFrames[keyId++] = keyFrame;
            // Steps over the key frame's own end tag so the loop test lands on the next element.
            parser.nextTag();
        }
    }

    /**
     * Only even entries, the joint lengths, are multiplied; the odd entries are angles and keep
     * their values.
     */
    public final void scale(float scale)
    {
        for (int i = 0; i < keyFrames.length; i++)
        {
            KeyFrame keyFrame = keyFrames[i];
            int boneCount = keyFrame.positions.length / 2;
            for (int j = 0; j < boneCount; j++)
            {
                keyFrame.positions[j * 2] *= scale;
            }
        }
    }

    public final float getDuration()
    {
        return duration;
    }

    public final KeyFrame[] getKeyFrames()
    {
        return keyFrames;
    }

    public final Skeleton getSkeleton()
    {
        return skeleton;
    }
}
