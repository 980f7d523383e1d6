/*
 * Answers a long press on a comment row by showing the item options for that row's item and its
 * attachment, then reporting the press as handled.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter

class AttachmentLongPressHandler(
        private val adapter: CommentsAdapter,
        private val fragment: PostDetailFragment
) : (Int, Int, Long) -> Boolean {

    override fun invoke(
            position: Int,
            relativePosition: Int,
            id: Long
    ): Boolean {
        val item = adapter.items[position]

        fragment.showItemOptions(item, item.attachment)
        return true
    }
}
