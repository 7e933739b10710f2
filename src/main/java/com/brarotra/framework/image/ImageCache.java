/*
 * Maps image names to integer ids and decodes bitmaps or just their sizes for those ids, through
 * the single shared instance. An id is resolved in this order: a file found by scanning assets
 * after `init`, numbered upward from idBase, then an atlas region, then an Android resource.
 * `init` must run before any file ids exist. Sizes are cached per id, while bitmaps are decoded
 * again on every call.
 */
package com.brarotra.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.atlas.AtlasCache;
import com.brarotra.framework.atlas.TextureRegion;
import com.brarotra.framework.node.ScreenHelper;
import com.brarotra.framework.util.AssetScanner;
import com.brarotra.framework.util.BufferUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ImageCache
{	
	private static ImageCache instance = new ImageCache();
	private boolean initialized;
	
	// For cache not in resources.
	private int idBase;
	private int nextId;
	/**
	 * Maps each assigned file id to its ImageFile. `sizes` caches one Vector2 per id asked for.
	 */
	private HashMap files;
	private HashMap sizes;
	
	// for resources
	private Class resourceClass;

	private static Bitmap decodeBitmap(Context context, Integer resourceId)
	{
		Bitmap result = null;
		
		// A null, zero or negative id yields a null bitmap.
		if (resourceId != null && resourceId > 0)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Keeps the stored pixel size instead of scaling to the screen density.
			options.inScaled = false;
			
			if (isFileId(resourceId))
			// Image file.
			{
				ImageFile imageFile = (ImageFile)instance.files.get(resourceId);
				try
				{
					FileInputStream in = new FileInputStream(imageFile.file);
					// If opening or closing the file throws IOException, the exception is
					// swallowed and the result stays null, or holds whatever was decoded before
					// close failed.
					result = BitmapFactory.decodeStream(in, null, options);
					in.close();
				} 
				catch (IOException e)
				{
				}
			}
			else if (AtlasCache.getInstance().hasRegion(resourceId))
			// Atlas
			{
				TextureRegion region = AtlasCache.getInstance().getRegion(resourceId);
				Integer textureId = region.getTextureId();
				
				// For an atlas region, the whole texture is decoded, the region is copied out, and
				// the full texture is recycled unless the copy is the texture itself.
				Bitmap bmp = decodeBitmap(ScreenHelper.getActivity(), textureId);
				if (bmp != null)
				{
					result = Bitmap.createBitmap(bmp, region.getX(), region.getY(), region.getWidth(), region.getHeight());
					if (result != bmp)
						bmp.recycle();
				}
			}
			else
			// Resources.
			{
				result = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
			}
		}

		return result;
	}
	
	private ImageCache()
	{
		sizes = new HashMap();
		files = new HashMap();
	}

	public static ImageCache getInstance()
	{
		return instance;
	}
	
	public static Bitmap loadBitmap(Integer resourceId)
	{
		return decodeBitmap(ScreenHelper.getActivity(), resourceId);
	}

	private static Vector2 decodeSize(Integer resourceId)
	{
		Vector2 result = null;
		if (resourceId != null && resourceId > 0)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			// Only the image's width and height are read into outWidth and outHeight. No pixels
			// are decoded.
			options.inJustDecodeBounds = true;

			if (isFileId(resourceId))
			// Image file.
			{
				ImageFile imageFile = (ImageFile)instance.files.get(resourceId);
				try
				{
					FileInputStream in = new FileInputStream(imageFile.file);
					BitmapFactory.decodeStream(in, null, options);
					in.close();
					result = new Vector2(options.outWidth, options.outHeight);
				} 
				catch (IOException e)
				{
				}
			}
			else if (AtlasCache.getInstance().hasRegion(resourceId))
			// Atlas
			{
				TextureRegion region = AtlasCache.getInstance().getRegion(resourceId);
				result = new Vector2(region.getWidth(), region.getHeight());
			}
			else
			{
				BitmapFactory.decodeResource(ScreenHelper.getActivity().getResources(), resourceId, options);
				result = new Vector2(options.outWidth, options.outHeight);
			}
		}
		return result;
	}
	
	public final Integer findIdByPath(String path)
	{
		// Linear scan that returns the first id whose stored name equals the path, or null.
		Set<Map.Entry<Integer, ImageFile>> entries = files.entrySet();
		for (Map.Entry<Integer, ImageFile> entry : entries)
		{		
			if (entry.getValue().name.equals(path))
				return entry.getKey();
		}
		
		return null;
	}
	
	private static boolean isFileId(Integer id)
	{
		int subId = id - instance.idBase;
		// Only ids from idBase up to idBase+999 count as files. For example, idBase+5 gives a
		// subId of 5, which is accepted, while idBase+1000 is not.
		return subId>=0 && subId<1000;
	}
	
	public final Vector2 getSize(Integer resourceId)
	{
		// A failed decode is cached as 1 by 1, so it is never retried.
		if (!sizes.containsKey(resourceId))
		{
			Vector2 size = decodeSize(resourceId);
			if (size != null)
				sizes.put(resourceId, size);
			else
				sizes.put(resourceId, new Vector2(1, 1));
		}
		
		return (Vector2)sizes.get(resourceId);
	} 
	
	public final Integer getResourceId(String name)
	{
		Integer result = findIdByPath(name);
		if (result == null)
			result = BufferUtil.findResourceId(resourceClass, name);
		
		return result;
	}

	public final void init(Class r, int rId)
	{
		// Only the first call sets the class and the id base. Later calls rescan, and each newly
		// found name gets the next id, while known names keep theirs. For example, scanning a and
		// b gives idBase and idBase+1, and a later scan finding c as well adds only c at idBase+2.
		if (!initialized)
		{
			resourceClass = r;
			idBase = 0x1f000000;
			nextId = idBase;
			initialized = true;
		}		
		
		String path = AssetScanner.getRootPath(); 
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<File> resultFiles = new ArrayList<File>();
		
		AssetScanner.scan(path, names, resultFiles);
		
		for (int i = 0; i < names.size(); i++)
		{
			Integer id = findIdByPath(names.get(i));
			if (id == null)
			{
				// names and resultFiles are parallel lists, matched by index.
				files.put(nextId, new ImageFile(resultFiles.get(i), names.get(i)));
				nextId++;
			}
		}
	}

	public final int getImageIndex(String name)
	{
		int imageIndex = 0;
		// Names starting with that prefix resolve through the atlas. Any other name goes through
		// `getResourceId`, and if that returns null, unboxing it into the int throws
		// NullPointerException.
		if (name.indexOf("altas") == 0)
			imageIndex = AtlasCache.getInstance().getRegion(name).getRegionId();
		else
			imageIndex = getResourceId(name);
		return imageIndex;
	}
}
