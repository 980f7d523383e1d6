/*
 * Sorts adapter items for an inbox list: two items of type 1 or 2 compare by date, and every other
 * pair compares by type number, lower first.
 */
package com.zallano.viewmodel.common

import com.zallano.ui.adapters.PostsAdapter

class InboxAdapterItemComparator : Comparator<PostsAdapter.AdapterItem> {

    override fun compare(first: PostsAdapter.AdapterItem, second: PostsAdapter.AdapterItem): Int {
        val isFirstPost = first.type == 1 || first.type == 2
        val isSecondPost = second.type == 1 || second.type == 2

        // Two posts are ordered newest first, anything else by item type
        return when {
            // Types 1 and 2 count as equal here, so they interleave by date, and a null date
            // throws IllegalArgumentException.
            isFirstPost && isSecondPost -> requireNotNull(second.date).compareTo(requireNotNull(first.date))
            else -> first.type - second.type
        }
    }

}
