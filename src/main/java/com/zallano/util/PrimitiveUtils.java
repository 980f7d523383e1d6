/*
 * Helpers that convert between long arrays and boxed Long collections, plus a linear membership
 * test.
 */
package com.zallano.util;

import java.util.AbstractList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrimitiveUtils {

    /**
     * Linear scan. A null array throws NullPointerException.
     */
    public static boolean contains(long[] array, long value) {
        for (long element : array) {
            if (element == value) {
                return true;
            }
        }

        return false;
    }

    /**
     * Null gives an empty array. The array is sized from size() before iterating, and a null
     * element throws NullPointerException on unboxing.
     */
    public static long[] toLongArray(Collection<Long> list) {
        if (null == list) {
            return new long[0];
        }

        final long[] result = new long[list.size()];

        int i = 0;
        for (Long l : list) {
            result[i++] = l;
        }

        return result;
    }

    /**
     * A fixed-size list view of the array: reads and writes go through to it.
     */
    public static List<Long> asList(final long[] array) {
        return new AbstractList<Long>() {
            @Override
            public Long get(int index) {
                return array[index];
            }

            @Override
            public Long set(int index, Long element) {
                long previous = array[index];
                array[index] = element;
                return previous;
            }

            @Override
            public int size() {
                return array.length;
            }
        };
    }

    /**
     * Null gives an empty, mutable set. Duplicate values collapse, so the set can hold fewer
     * entries than the array.
     */
    public static Set<Long> toLongSet(long[] array) {
        if (null == array) {
            return new HashSet<>();
        }

        final Set<Long> set = new HashSet<>(array.length);
        for (long l : array) {
            set.add(l);
        }

        return set;
    }

}
