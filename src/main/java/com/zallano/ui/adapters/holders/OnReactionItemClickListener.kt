/*
 * Reaction tap callback carrying the row's position, view type, item id and reaction type.
 */
package com.zallano.ui.adapters.holders

import com.zallano.ui.widgets.reactions.ReactionType

fun interface OnReactionItemClickListener {
    fun onReactionClick(position: Int, viewType: Int, itemId: Long, reactionType: ReactionType)
}
