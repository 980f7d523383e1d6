package listener

import com.zallano.ui.adapters.holders.OnReactionItemClickListener
import com.zallano.ui.adapters.holders.OnReactionItemLongClickListener
import com.zallano.ui.fragments.toReaction
import com.zallano.ui.widgets.reactions.ReactionType
import reaction.Reaction

/** A tap on a row's reaction chip, handed on as the post screen's Reaction (an emoji or the add button). */
fun interface ReactionClickAdapter : OnReactionItemClickListener {
    fun onReactionClick(position: Int, reaction: Reaction)

    override fun onReactionClick(position: Int, viewType: Int, itemId: Long, reactionType: ReactionType) =
        onReactionClick(position, reactionType.toReaction())
}

/** A long press on a row's reaction chip; it is always consumed. */
fun interface ReactionLongClickAdapter : OnReactionItemLongClickListener {
    fun onReactionLongClick(position: Int, reaction: Reaction)

    override fun onReactionLongClick(position: Int, viewType: Int, itemId: Long, reactionType: ReactionType): Boolean {
        onReactionLongClick(position, reactionType.toReaction())
        return true
    }
}
