/*
 * Tapping a comment's recipients shows them with null entries dropped. It passes null when the
 * item has no array, and the users are null when the fragment has no data holder.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter

class RecipientsClickListener(
    private val adapter: CommentsAdapter,
    private val fragment: PostDetailFragment
) : (Int, Int, Long) -> kotlin.Unit {
    override fun invoke(adapterPosition: Int, viewType: Int, itemId: Long) {
        val item = adapter.items[adapterPosition]
        fragment.actionHolder
            .showRecipients(
                recipients = item.recipientArray?.filterNotNull()?.toTypedArray(),
                users = fragment.dataHolder?.users
            )
    }
}
