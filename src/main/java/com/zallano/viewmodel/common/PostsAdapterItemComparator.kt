/*
 * Sorts adapter items by type number, highest first, then within a type puts posts whose id is in
 * the mentions set first, and otherwise orders them newest first.
 */
package com.zallano.viewmodel.common

import com.zallano.ui.adapters.PostsAdapter

class PostsAdapterItemComparator(
    private val mentions: Set<Long>
) : Comparator<PostsAdapter.AdapterItem> {

    override fun compare(first: PostsAdapter.AdapterItem, second: PostsAdapter.AdapterItem): Int {
        if (first.type != second.type) {
            // Example: types 3 and 1 give -2, so the type 3 item sorts ahead.
            return second.type - first.type
        }

        val isFirstMentioned = mentions.contains(first.postId)
        val isSecondMentioned = mentions.contains(second.postId)
        if (isFirstMentioned == isSecondMentioned) {
            // Both items are mentioned or neither is, so they compare by date, and a null date
            // throws IllegalArgumentException.
            return requireNotNull(second.date).compareTo(requireNotNull(first.date))
        }

        // Items with a mention come first
        return when {
            isFirstMentioned -> -1
            else -> 1
        }
    }

}
