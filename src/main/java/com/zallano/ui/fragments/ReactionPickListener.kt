/*
 * Handles a reaction chosen on a comment row by showing who reacted with that emoji. The returned
 * Boolean tells the caller whether the event was handled.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.ui.widgets.reactions.ReactionType

class ReactionPickListener(
    private val adapter: CommentsAdapter,
    private val fragment: PostDetailFragment
) : (Int, Int, Long, ReactionType) -> kotlin.Boolean {
    override fun invoke(
        adapterPosition: Int,
        viewType: Int,
        itemId: Long,
        type: ReactionType
    ): Boolean {
        val item = adapter.items[adapterPosition]
        // The more-reactions entry is not handled here; false leaves it to the caller.
        if (type is ReactionType.MoreReactions) {
            return false
        }

        // Without reaction data there is no one to show, so the event stays unhandled.
        val reactionData = item.reactionData ?: return false

        // Recipients are looked up in the item's reaction data by the emoji key.
        if (type is ReactionType.EmojiReaction) {
            fragment.actionHolder.showRecipients(
                recipients = reactionData.recipients[type.emoji],
                users = fragment.dataHolder?.users
            )
            return true
        }
        return false
    }
}
