/*
 * Orders IntRanges by their first element only, so 2..5 and 2..9 compare equal.
 */
package com.zallano.util

class IntRangeComparator : Comparator<IntRange> {
    override fun compare(lhs: IntRange, rhs: IntRange) = lhs.first.compareTo(rhs.first)
}
