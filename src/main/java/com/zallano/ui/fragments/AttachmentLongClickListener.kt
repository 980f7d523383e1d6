/*
 * Long-pressing an attachment opens the content bottom sheet for the comment at that position and
 * its attachment, and returns true to consume the press.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter

class AttachmentLongClickListener(
    private val adapter: CommentsAdapter,
    private val fragment: PostDetailFragment
) : (Int, Int, Long) -> kotlin.Boolean {
    override fun invoke(adapterPosition: Int, viewType: Int, itemId: Long): Boolean {
        val item = adapter.items[adapterPosition]
        fragment.showContentBottomSheet(item, item.attachment)
        return true
    }
}
