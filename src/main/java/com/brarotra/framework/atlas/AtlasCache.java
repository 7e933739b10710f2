/*
 * Process-wide registry of TextureRegion objects keyed by integer resource id, each created on
 * first request and then reused. load must run before string lookups or findTextureId, since both
 * resolve names through the stored atlas class; later load calls only refresh each cached region's
 * UVs. uploadTextureData flattens all regions into one int array for the native library.
 */
package com.brarotra.framework.atlas;

import com.brarotra.framework.image.ImageCache;
import com.brarotra.framework.util.BufferUtil;
import com.brarotra.ndk.JNILibrary;

import java.util.HashMap;
import java.util.Iterator;

public final class AtlasCache
{
    private static final AtlasCache instance = new AtlasCache();

    public static AtlasCache getInstance()
    {
        return instance;
    }

    private Class atlasClass;
    private HashMap regions;
    private boolean loaded;

    private AtlasCache()
    {
        regions = new HashMap();
    }

    public final TextureRegion getRegion(Integer regionId)
    {
        // A region is built once per id; repeated calls return the same object.
        if (!regions.containsKey(regionId))
        {
            TextureRegion region = new TextureRegion(regionId);
            regions.put(regionId, region);
        }
        return (TextureRegion) regions.get(regionId);
    }

    public final TextureRegion getRegion(String key)
    {
        return getRegion(BufferUtil.findResourceId(atlasClass, key));
    }

    public final void load(Class atlasClass)
    {
        if (!loaded)
        {
            this.atlasClass = atlasClass;
            // Preload regions
            if (atlasClass != null)
            {
                // Ids collected by BufferUtil are created eagerly so their UVs are computed now.
                int[] indexes = BufferUtil.collectResourceIds(atlasClass, "altas", null);
                for (int i = 0; i < indexes.length; i++)
                {
                    getRegion(indexes[i]);
                }
            }
            loaded = true;
        }
        else
        {
            // On a repeat load the atlasClass argument is ignored.
            Iterator it = regions.values().iterator();
            while (it.hasNext())
            {
                TextureRegion region = (TextureRegion) it.next();
                region.refreshUvs();
            }
        }
    }

    public final Integer findTextureId(Integer regionId)
    {
        // The texture path is the field name up to its first underscore, so "hud_button" looks up
        // "hud"; a name with no underscore makes substring throw.
        String key = BufferUtil.getFieldName(atlasClass, regionId);
        int index = key.indexOf('_');
        String texturePath = key.substring(0, index);
        return ImageCache.getInstance().findIdByPath(texturePath);
    }

    public final void uploadTextureData()
    {
        // Six ints per region plus a closing 0: two regions make 13 ints, written in HashMap
        // order.
        int[] data = new int[regions.size() * 6 + 1];
        int i = 0;
        Iterator it = regions.values().iterator();
        while (it.hasNext())
        {
            TextureRegion region = (TextureRegion) it.next();
            data[i++] = region.getRegionId();
            Integer texId = region.getTextureId();
            // A region whose texture was not found sends -1.
            data[i++] = texId != null ? texId : -1;
            data[i++] = region.getX();
            data[i++] = region.getY();
            data[i++] = region.getWidth();
            data[i++] = region.getHeight();
        }
        data[i] = 0;
        JNILibrary.setTextureData(data);
    }

    public final boolean hasRegion(Integer regionId)
    {
        return regions.containsKey(regionId);
    }
}
