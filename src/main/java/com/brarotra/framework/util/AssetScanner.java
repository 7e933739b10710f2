/*
 * getRootPath copies every file in the atlas asset folder into an atlas directory under the app's
 * files directory, but only when that directory does not exist yet, and returns the directory's
 * path. scan then lists a directory into parallel lists of names and files.
 */
package com.brarotra.framework.util;

import android.content.Context;

import com.brarotra.framework.node.ScreenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The atlas images ship as assets/atlas/*; they are copied once into <filesDir>/atlas, where
 * ImageCache opens them as files.
 */
public final class AssetScanner
{
	public static String getRootPath()
	{
		Context context = ScreenHelper.getActivity();
		File root = new File(context.getFilesDir(), "atlas");
		if (!root.exists())
		{
			root.mkdirs();
			try
			{
				for (String name : context.getAssets().list("atlas"))
				{
					InputStream in = context.getAssets().open("atlas/" + name);
					OutputStream out = new FileOutputStream(new File(root, name));
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; )
						out.write(buffer, 0, n);
					out.close();
					in.close();
				}
			}
			catch (IOException e)
			{
				// An I/O failure is rethrown unchecked, so callers see a RuntimeException instead
				// of an IOException.
				throw new RuntimeException(e);
			}
		}
		return root.getPath();
	}

	/**
	 * Adds each file under path to files and its name without the extension to names.
	 */
	public static void scan(String path, ArrayList<String> names, ArrayList<File> files)
	{
		for (File file : new File(path).listFiles())
		{
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			// Only the last dot is cut off: "a.b.png" gives "a.b", and a name with no dot is kept
			// whole.
			names.add(dot < 0 ? name : name.substring(0, dot));
			files.add(file);
		}
	}
}
