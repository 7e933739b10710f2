/*
 * Immutable pair of a file and its name, both set once in the constructor.
 */
package com.brarotra.framework.image;

import java.io.File;

/**
 * An image file found by AssetScanner; name is its base name without the extension.
 */
final class ImageFile
{
	final File file;
	final String name;

	ImageFile(File file, String name)
	{
		this.file = file;
		this.name = name;
	}
}
