/*
 * Wraps a lambda as an OnReactionItemLongClickListener. The four arguments pass through, and the
 * lambda's Boolean becomes the long-press result.
 */
package com.zallano.ui.adapters.holders

import com.zallano.ui.widgets.reactions.ReactionType

fun reactionLongClickListener(callback: (Int, Int, Long, ReactionType) -> Boolean): OnReactionItemLongClickListener {
    return object : OnReactionItemLongClickListener {
        override fun onReactionLongClick(position: Int, viewType: Int, itemId: Long, reactionType: ReactionType): Boolean {
            return callback(position, viewType, itemId, reactionType)
        }
    }
}
