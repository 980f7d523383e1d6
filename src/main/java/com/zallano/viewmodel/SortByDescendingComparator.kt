/*
 * Orders adapter items by pinnedTimestamp, newest first.
 */
package com.zallano.viewmodel

import com.zallano.ui.adapters.PostsAdapter.AdapterItem

class SortByDescendingComparator<T> : Comparator<AdapterItem> {
  /**
   * The arguments are swapped to get descending order: with o1 at 5 and o2 at 9, compareValues(9,
   * 5) is positive, so o2 sorts first.
   */
  override fun compare(o1: AdapterItem, o2: AdapterItem) =
    compareValues(o2.pinnedTimestamp, o1.pinnedTimestamp)
}
