/*
 * Wraps a four-argument lambda as an OnReactionItemClickListener. Position, view type, item id and
 * reaction type are forwarded unchanged.
 */
package com.zallano.ui.adapters.holders

import com.zallano.ui.widgets.reactions.ReactionType

fun reactionClickListener(callback: (Int, Int, Long, ReactionType) -> Unit): OnReactionItemClickListener {
    return object : OnReactionItemClickListener {
        override fun onReactionClick(position: Int, viewType: Int, itemId: Long, reactionType: ReactionType) {
            callback(position, viewType, itemId, reactionType)
        }
    }
}
