/*
 * Holds an int array of resource ids that BufferUtil.collectResourceIds builds from a resource
 * class, a name and a ResourceNameComparator. The first call to either getter triggers the build.
 * After that the cached array is reused, and callers receive the cached array itself.
 */
package com.brarotra.framework.xml;

import com.brarotra.framework.util.BufferUtil;

import java.util.Comparator;

public final class LazyIntArray
{
    private int[] values;//整型數組
    private final Class<?> resourceClass; // 資源類
	private final String resourceName; // 資源名
	
	private final Comparator nameOrder;//整型比較器
	
	public LazyIntArray(Class<?> resourceClass, String resourceName)
	{
		this.resourceClass = resourceClass;
		this.resourceName = resourceName;
		nameOrder = new ResourceNameComparator(this, resourceName);
	}	
	
	public final int[] getValues()
	{
		if (values == null)
		{
		    // Both getters share this lazy load, so the ids are collected at most once per
		    // instance unless two threads race on the first access.
		    values = BufferUtil.collectResourceIds(resourceClass, resourceName, nameOrder);
		}
		return values;
	}

	public final int getLength()
	{
		if (values == null)
		{
		    values = BufferUtil.collectResourceIds(resourceClass, resourceName, nameOrder);
		}
		return values.length;
	}

}
