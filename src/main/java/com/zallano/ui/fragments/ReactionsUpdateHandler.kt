/*
 * Shows the tapped row's recipients, passing along the post data's users, or null when the
 * fragment has no post data.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter

class ReactionsUpdateHandler(
        private val adapter: CommentsAdapter,
        private val fragment: PostDetailFragment
) : (Int, Int, Long) -> Unit {
    override fun invoke(position: Int, relativePosition: Int, id: Long) {
        val item = adapter.items[position]

        fragment.actionHolder.showRecipients(item.recipientArray, fragment.postData?.users)
    }
}
