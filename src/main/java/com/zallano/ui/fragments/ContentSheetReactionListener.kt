/*
 * Bound to one comment item, this handles a reaction picked in the content sheet: it toggles that
 * type on the comment whose id the fragment resolves, passing the item's reaction data.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.ui.widgets.reactions.ReactionType

class ContentSheetReactionListener(
    private val fragment: PostDetailFragment,
    private val item: CommentsAdapter.AdapterItem
) : (ReactionType) -> kotlin.Unit {
    override fun invoke(type: ReactionType) {
        fragment.toggleReaction(
            commentId = fragment.getItemCommentId(item),
            reactionData = item.reactionData,
            type = type
        )
    }
}
