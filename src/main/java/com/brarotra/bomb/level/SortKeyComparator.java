/*
 * Orders blocks by descending sortKey, putting larger keys first, and compares equal keys as 0;
 * any non-Block argument fails the cast.
 */
package com.brarotra.bomb.level;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator
{
    @Override
    public final int compare(Object o1, Object o2)
    {
        Block a = (Block) o1;
        Block b = (Block) o2;
        if (a.sortKey > b.sortKey)
            return -1;
        else if (a.sortKey < b.sortKey)
            return 1;
        else
            return 0;
    }
}
