/*
 * Base for rows with a reactions strip. It finds the optional reaction container and forwards taps
 * and long presses with the holder's current position, view type and item id. bindReactions shows,
 * hides or fills the strip from ReactionData, and MessageHolder calls it at the start of its bind.
 */
package com.zallano.ui.adapters.holders

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.zallano.R
import com.zallano.ui.widgets.reactions.ReactionData
import com.zallano.ui.widgets.reactions.ReactionsView
import com.zallano.ui.widgets.reactions.toReactionType

abstract class ReactionHolder(
    @LayoutRes layout: Int,
    parent: ViewGroup,
    clickListener: OnItemClickListener?,
    longClickListener: OnItemLongClickListener?,
    reactionClickListener: OnReactionItemClickListener?,
    reactionLongClickListener: OnReactionItemLongClickListener?
) : BaseViewHolder(layout, parent, clickListener, longClickListener) {

    val reactionsView = itemView.findViewById<ReactionsView?>(R.id.reaction_container).also {
        // The position is read when the tap happens. A tap arriving while the holder has no
        // adapter position is dropped without calling the listener.
        it?.onReactionClickListener = { source ->
            val reactionType = source.toReactionType()
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                reactionClickListener?.onReactionClick(position, itemViewType, itemId, reactionType)
            }
        }
        // A long press counts as handled only with a valid position and a listener that returns
        // true. A null listener yields false.
        it?.onReactionLongClickListener = { source ->
            val reactionType = source.toReactionType()
            val position = adapterPosition
            position != RecyclerView.NO_POSITION &&
                reactionLongClickListener?.onReactionLongClick(position, itemViewType, itemId, reactionType) == true
        }
    }

    /**
     * Reactions and infos are passed through from the data. Only the button flag can be forced
     * off.
     */
    fun bindReactions(hideButton: Boolean, data: ReactionData?) {
        when {
            // Null data hides the strip and clears its reactions, so a recycled row shows nothing
            // stale.
            data == null -> {
                reactionsView?.isGone = true
                reactionsView?.setReactions(null, null, null, false)
            }
            // hideButton shows the reactions but forces the button off. Otherwise data.hasButton
            // decides.
            hideButton -> {
                reactionsView?.isGone = false
                reactionsView?.setReactions(data.reactions, data.printable, data.infos, false)
            }
            else -> {
                reactionsView?.isGone = false
                reactionsView?.setReactions(data.reactions, data.printable, data.infos, data.hasButton)
            }
        }
    }
}
