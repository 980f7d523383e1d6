/*
 * Adds a reaction from a comment row by passing the item's read id, its current reaction data and
 * the chosen reaction source to the fragment's reaction handling.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter
import app.reactions.drawable.ReactionSource

class ReactionAddHandler(
        private val adapter: CommentsAdapter,
        private val fragment: PostDetailFragment
) : (Int, Int, Long, ReactionSource) -> Unit {

    override fun invoke(
            position: Int,
            relativePosition: Int,
            id: Long,
            reactionType: ReactionSource
    ) {
        val item = adapter.items[position]

        fragment.handleReaction(fragment.getItemReadId(item), item.reactionData, reactionType)
    }
}
