/*
 * Holds the pixel rectangle of one atlas image, read as x, y, width and height from an
 * integer-array resource, with texture coordinates computed once its texture id resolves through
 * AtlasCache.
 */
package com.brarotra.framework.atlas;

import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.image.ImageCache;
import com.brarotra.framework.node.ScreenHelper;

public final class TextureRegion
{
    private Integer regionId;
    private Integer textureId;

    private final int[] rect;
    private float[] uvs;

    public TextureRegion(int regionId)
    {
        this.regionId = regionId;
        rect = ScreenHelper.getResources().getIntArray(regionId);
        refreshUvs();
    }

    public final void refreshUvs()
    {
        // Only an unresolved id is looked up again; after a positive id is found, later calls keep
        // the stored UVs, and until then uvs stays null.
        if (textureId == null || textureId <= 0)
        {
            textureId = AtlasCache.getInstance().findTextureId(regionId);
            if (textureId != null && textureId > 0)
            {
                Vector2 size = ImageCache.getInstance().getSize(textureId);
                // Insets half a texel on each side: rect {0, 0, 32, 32} on a 64 by 64 texture
                // gives left 0.5/64 and right 31.5/64.
                float left = (rect[0] + 0.5f) / size.x;
                float top = (rect[1] + 0.5f) / size.y;

                float right = (rect[0] + rect[2] - 0.5f) / size.x;
                float bottom = (rect[1] + rect[3] - 0.5f) / size.y;

                // Corners in order left-top, left-bottom, right-top, right-bottom, the order the
                // getters index.
                uvs = new float[] { left, top, left, bottom, right, top, right, bottom };
            }
        }
    }

    public final Integer getRegionId()
    {
        return regionId;
    }

    public final Integer getTextureId()
    {
        return textureId;
    }

    public final float getLeft()
    {
        return uvs[0];
    }

    public final float getRight()
    {
        return uvs[4];
    }

    public final float getTop()
    {
        return uvs[1];
    }

    public final float getBottom()
    {
        return uvs[3];
    }

    public final int getX()
    {
        return rect[0];
    }

    public final int getY()
    {
        return rect[1];
    }

    public final int getWidth()
    {
        return rect[2];
    }

    public final int getHeight()
    {
        return rect[3];
    }
}
