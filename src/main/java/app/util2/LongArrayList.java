/*
 * Read-only List<Long> over the given long array: get boxes each element on access and size
 * follows the array length.
 */
package app.util2;

import java.util.AbstractList;

public class LongArrayList extends AbstractList<Long> {
	public final long[] values;

	public LongArrayList(final long[] values) {
		this.values = values;
	}

	@Override
	public Long get(final int index) {
		return this.values[index];
	}

	@Override
	public int size() {
		return this.values.length;
	}

}
