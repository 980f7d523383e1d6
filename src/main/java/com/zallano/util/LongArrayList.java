/*
 * A List<Long> view over a long array. Reads box each element, changes to the array show through,
 * and set() is not supported.
 */
package com.zallano.util;

import java.util.AbstractList;

public class LongArrayList extends AbstractList<Long> {
    public final long[] values;

    public LongArrayList(long[] values) {
        this.values = values;
    }

    @Override
    public Long get(int idx) {
        return values[idx];
    }

    @Override
    public int size() {
        return values.length;
    }
}
