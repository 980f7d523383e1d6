/*
 * Null-or-empty check for long arrays, where null counts as empty.
 */
package com.zallano.util;

public final class ArrayUtils {

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isEmpty(long[] value) {
        return value == null || value.length == 0;
    }

}
