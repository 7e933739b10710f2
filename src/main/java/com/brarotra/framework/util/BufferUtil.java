/*
 * Holds two kinds of helper: a direct float buffer in native byte order for GL arrays, and
 * reflection over the public static int fields of a resource class. The reflection helpers map a
 * name to an id, an id to a name, and a name prefix to an ordered array of ids.
 */
package com.brarotra.framework.util;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Direct buffers for GL, and lookups of the static int fields of resource classes such as
 * R.array.
 */
public final class BufferUtil
{
	/**
	 * A direct buffer in native order holding values, positioned at 0.
	 */
	public static FloatBuffer makeFloatBuffer(float[] values)
	{
		// Four bytes per float, so 3 values take a 12-byte direct buffer.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	/**
	 * The value of the field name of resourceClass, or null if it has none.
	 */
	public static Integer findResourceId(Class resourceClass, String name)
	{
		try
		{
			// getInt(null) reads a static field. Any failure, such as a missing or non-int field,
			// returns null.
			return resourceClass.getField(name).getInt(null);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * The name of the int field of resourceClass holding id, or null if none does.
	 */
	public static String getFieldName(Class resourceClass, Integer id)
	{
		for (Field field : resourceClass.getFields())
		{
			// Fields are tried in getFields order and the first match wins, so when two fields
			// share a value the earlier name is returned.
			if (field.getType() == int.class && id.equals(findResourceId(resourceClass, field.getName())))
				return field.getName();
		}
		return null;
	}

	/**
	 * The values of the int fields whose names start with prefix, in the order the comparator
	 * gives their names (field order when it is null).
	 */
	public static int[] collectResourceIds(Class<?> resourceClass, String prefix, Comparator order)
	{
		ArrayList<String> names = new ArrayList<String>();
		for (Field field : resourceClass.getFields())
		{
			if (field.getType() == int.class && field.getName().startsWith(prefix))
				names.add(field.getName());
		}
		if (order != null)
			Collections.sort(names, order);

		int[] ids = new int[names.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = findResourceId(resourceClass, names.get(i));
		return ids;
	}
}
