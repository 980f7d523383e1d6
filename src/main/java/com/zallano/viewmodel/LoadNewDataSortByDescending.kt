/*
 * Orders new search items by snippetLastUpdated, largest first, by passing b before a to
 * compareValues.
 */
package com.zallano.viewmodel

import com.zallano.model.NewSearchItem

import kotlin.comparisons.compareValues

class LoadNewDataSortByDescending : Comparator<NewSearchItem> {
    override fun compare(a: NewSearchItem, b: NewSearchItem): Int =
        compareValues(b.snippetLastUpdated, a.snippetLastUpdated)

}
