/*
 * Caches one Texture per id, so repeated lookups return the same object, and each region reaches
 * its shared image Texture through here.
 */
package com.brarotra.ndk.graphics;

import java.util.HashMap;

/**
 * One Texture per resource id: a drawable, a scanned file or an atlas region.
 */
public final class TextureManager
{
	public static final TextureManager instance = new TextureManager();

	private final HashMap<Integer, Texture> textures = new HashMap<Integer, Texture>();

	public static TextureManager getInstance()
	{
		return instance;
	}

	public final Texture getTexture(int id)
	{
		// Created on first request; a region's constructor calls back in here for its image,
		// adding that entry first.
		Texture texture = textures.get(id);
		if (texture == null)
		{
			texture = new Texture(id);
			textures.put(id, texture);
		}
		return texture;
	}

	/**
	 * A new GL context has none of the old names: each texture uploads again at its next bind.
	 */
	public final void invalidate()
	{
		for (Texture texture : textures.values())
			texture.name = 0;
	}
}
