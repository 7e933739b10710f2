/*
 * Draws a full-screen background whose texture window slides vertically with the camera's centre
 * Y, and a ground strip along the bottom of the usable screen. The sprites and the frame index are
 * static, so every instance draws the same textures, and nextFrame changes the picture for
 * whichever layer is showing. Building a new layer hides the previous one and stops its event
 * listening. A GraphicsResized event refreshes the cached screen size and moves the ground strip
 * back to the bottom edge.
 */
package com.brarotra.bomb.effects;

import com.brarotra.bomb.R;
import com.brarotra.bomb.control.BombController;
import com.brarotra.framework.entities.EventAwareRenderable;
import com.brarotra.framework.event.Event;
import com.brarotra.framework.event.EventType;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.RenderLayer;
import com.brarotra.ndk.graphics.OESSprite;

import javax.microedition.khronos.opengles.GL10;

public final class BackgroundLayer extends EventAwareRenderable
{
    /**
     * Height in texels of a 479-texel-wide window, truncated; for an aspect ratio of 1.5 this is
     * 319.
     */
    private static final int stripHeight = (int)(479.0f / GraphicsManager.getAspectRatio());
    private static final OESSprite animatedSprite = new OESSprite();
    private static final OESSprite groundSprite = new OESSprite();
    public static int[] frameTextures = new int[] { R.drawable.background1, R.drawable.background2, R.drawable.background3, R.drawable.background4 };
    private static int frameIndex = 0;
    /**
     * Only one layer is shown at a time; a new one retires this.
     */
    private static BackgroundLayer current;
    private int screenWidth = GraphicsManager.getScreenWidth();
    private int screenHeight = GraphicsManager.getUsableHeight();
    private final float referenceY = BombController.camera.getCenterY();
    /**
     * The span from the starting camera centre down to the floor scrolls 1.2 times the 1024 - stripHeight
     * movable rows. referenceY must differ from the floor's Y.
     */
    private final float scrollScale = 1.2f * (1024 - stripHeight) / (referenceY - BombController.instance.getFloorY());

    /**
     * Advances to the next of the four frame textures, wrapping from the last back to index 0, and
     * applies it to the shared sprite at once.
     */
    public static void nextFrame()
    {
        frameIndex
        ++;
        if (frameIndex >= frameTextures.length)
            frameIndex = 0;
        animatedSprite.setTexId(frameTextures[frameIndex]);
    }

    public BackgroundLayer()
    {
        animatedSprite.setTexId(frameTextures[frameIndex]);

        // The ground is 8% of the screen width tall, so at 800 pixels wide it is 64 pixels.
        int groundHeight = (int)(screenWidth * 0.08f);
        groundSprite.setTexId(R.drawable.ground);
        groundSprite.getTexture().setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_CLAMP_TO_EDGE);
        // The integer division runs before the multiply, so the tile count is whole: 800 / 64 = 12
        // tiles gives 384 texels, which GL_REPEAT tiles across the strip. groundHeight must be
        // nonzero, so the screen must be at least 13 pixels wide.
        groundSprite.setAltasTexCoords(0, 0, screenWidth / groundHeight * 32, 32);
        groundSprite.setSize(screenWidth, groundHeight);
        groundSprite.setLeftTop(0, screenHeight - groundSprite.getHeight());

        addEventType(EventType.GraphicsResized);
        startListening();
        setLayer(RenderLayer.LOWEST);
        setVisible(true);

        // Retiring the previous layer keeps one background drawing and listening.
        if (current != null)
        {
            current.setVisible(false);
            current.stopListening();
        }
        current = this;
    }

    @Override
    public final void update(float elapsedTime)
    {
    }

    @Override
    public final void onEvent(Event event)
    {
        switch (event.getType())
        {
            case GraphicsResized:
                screenWidth = GraphicsManager.getScreenWidth();
                screenHeight = GraphicsManager.getUsableHeight();
                groundSprite.setLeftTop(0, screenHeight - groundSprite.getHeight());
                break;
            default:
                break;
        }
    }

    @Override
    public final void render(GL10 gl, float elapsedTime)
    {
        float currentY = BombController.camera.getCenterY();
        // Scroll the 1024 pixel background texture along with the tracked height
        int topY = 1024 - (int)((referenceY - currentY) * scrollScale + stripHeight) - 1;
        // The clamp stops the window from going above the top row of the texture once the camera
        // has moved far enough.
        if (topY < 0)
            topY = 0;
        animatedSprite.setAltasTexCoords(0, topY, 479, stripHeight);

        // The sprite is resized every frame, so the cached size from a GraphicsResized event takes
        // effect on the next draw.
        animatedSprite.setRect(0, 0, screenWidth, screenHeight);
        animatedSprite.drawOES();
        groundSprite.drawOES();
    }
}
