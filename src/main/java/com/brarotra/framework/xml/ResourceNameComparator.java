/*
 * Compares names by the integer parsed from the text after the prefix. A name with no parsable
 * number counts as -1, and equal numbers compare as 0.
 */
package com.brarotra.framework.xml;

import java.util.Comparator;

/**
 * Orders resource names that share a prefix by the number after it, so level2 comes before
 * level10; names without a number come first.
 */
final class ResourceNameComparator implements Comparator
{
	private final String prefix;

	ResourceNameComparator(LazyIntArray owner, String prefix)
	{
		this.prefix = prefix;
	}

	private int numberOf(Object name)
	{
		try
		{
			// With the prefix "level", the name "level10" gives 10.
			return Integer.parseInt(((String) name).substring(prefix.length()));
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	public int compare(Object a, Object b)
	{
		int x = numberOf(a), y = numberOf(b);
		return x < y ? -1 : (x == y ? 0 : 1);
	}
}
