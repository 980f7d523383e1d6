/*
 * Reaction long-press callback; ReactionHolder counts only a true result as handled.
 */
package com.zallano.ui.adapters.holders

import com.zallano.ui.widgets.reactions.ReactionType

fun interface OnReactionItemLongClickListener {
    fun onReactionLongClick(position: Int, viewType: Int, itemId: Long, reactionType: ReactionType): Boolean
}
