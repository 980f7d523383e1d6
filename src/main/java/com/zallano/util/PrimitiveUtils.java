package com.zallano.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class PrimitiveUtils {

    /**
     * Linear scan. The array must not be null.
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
     * Null gives an empty array. A null element fails on unboxing.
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
     * Null gives an empty set. Duplicate values collapse.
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
