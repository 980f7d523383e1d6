/*
 * Static helpers that convert between long arrays and boxed Long collections, plus a linear
 * membership scan.
 */
package app.util2;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LongArrays {
	public static boolean containsLong(final long[] items, final long value) {
		for (final long item : items) {
			if (item == value) {
				return true;
			}
		}
		return false;
	}

	public static long[] toLongArray(final Collection<Long> collection) {
		// A null collection gives an empty array; a null element inside one would throw when
		// unboxed.
		if (collection == null)
			return new long[0];
		long[] ret = new long[collection.size()];
		int index = 0;
		for (long v : collection)
			ret[index++] = v;
		return ret;
	}

	public static Set<Long> toLongSet(final long[] items) {
		if (items == null)
			return new HashSet<>();
		// Duplicates in the array collapse into one entry, so the set can be smaller than the
		// array.
		Set<Long> ret = new HashSet<>(items.length);
		for (long v : items)
			ret.add(v);
		return ret;
	}
}
