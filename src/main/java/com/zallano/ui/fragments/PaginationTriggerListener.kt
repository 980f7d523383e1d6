/*
 * A tap on a gap item starts loading the missing comments. It logs analytics, then queues the gap
 * on the post detail loader and asks it to refresh. It records the gap in the fragment state and
 * flags the item as expanding.
 */
package com.zallano.ui.fragments

import com.zallano.db.loader.PostDetailLoader
import com.zallano.ui.adapters.CommentsAdapter

class PaginationTriggerListener(
    private val adapter: CommentsAdapter,
    private val fragment: PostDetailFragment
) : (Int, Int, Long) -> kotlin.Unit {
    override fun invoke(adapterPosition: Int, viewType: Int, itemId: Long) {
        val item = adapter.items[adapterPosition]
        // An item already expanding was tapped before, so repeated taps don't queue the same gap
        // twice.
        if (!item.expand) {
            val gap = item.gap ?: return

            fragment.actionHolder.analyticsStartPagination()

            // Loader id 1 is cast with as?; if it is absent or another type, nothing is queued,
            // yet the gap is still recorded and the item still expands.
            val loader = fragment.lm
                .getLoader<Any?>(1) as? PostDetailLoader
            loader?.let { l ->
                l.pendingGaps.add(gap)
                l.requestedGaps.add(gap)
                l.scheduleRefresh()
            }

            fragment.stateHolder.gap = gap

            // Mark the gap item as expanding so it is redrawn.
            val pos = adapterPosition
            val adapterItem = adapter.items[pos]
            if (!adapterItem.expand) {
                adapterItem.expand = true
                // Rebinds only this single position, with a null payload.
                adapter.notifyItemRangeChanged(pos, 1, null)
            }
        }
    }
}
