/*
 * Long-pressing a reaction on a comment row toggles that reaction type for the comment at the
 * pressed position. The comment id is resolved by the fragment, and the item's reaction data is
 * passed along.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.ui.widgets.reactions.ReactionType

class ReactionLongClickListener(
    private val adapter: CommentsAdapter,
    private val fragment: PostDetailFragment
) : (Int, Int, Long, ReactionType) -> kotlin.Unit {
    override fun invoke(
        adapterPosition: Int,
        viewType: Int,
        itemId: Long,
        reactionType: ReactionType
    ) {
        val item = adapter.items[adapterPosition]
        fragment.toggleReaction(
            commentId = fragment.getItemCommentId(item),
            reactionData = item.reactionData,
            type = reactionType
        )
    }
}
