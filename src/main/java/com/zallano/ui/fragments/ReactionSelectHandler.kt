/*
 * Handles selecting a reaction on a row and reports whether the selection was consumed. Only a
 * counted text reaction on an item with reaction data is handled: the users who reacted with that
 * key are shown as recipients, and true is returned.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter
import app.reactions.drawable.ReactionSource

class ReactionSelectHandler(
        private val adapter: CommentsAdapter,
        private val fragment: PostDetailFragment
) : (Int, Int, Long, ReactionSource) -> Boolean {

    override fun invoke(
            position: Int,
            relativePosition: Int,
            id: Long,
            reactionType: ReactionSource
    ): Boolean {
        val item = adapter.items[position]

        if (reactionType !is ReactionSource.IconSource) {
            val reactionData = item.reactionData
            if (reactionData != null && reactionType is ReactionSource.CountedText) {
                fragment.actionHolder.showRecipients(reactionData.reactors[reactionType.key], fragment.postData?.users)

                return true
            }
        }

        return false
    }
}
