/*
 * Orders search items by lastPosted, largest first, by passing b before a to compareValues.
 */
package com.zallano.viewmodel

import com.zallano.model.SearchItem

import kotlin.comparisons.compareValues

class LoadDataSortByDescending : Comparator<SearchItem> {
    override fun compare(a: SearchItem, b: SearchItem): Int =
        compareValues(b.lastPosted, a.lastPosted)

}
