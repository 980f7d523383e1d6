/*
 * A tap on a row that is not expanded and has a gap posts a GroupMemberAnalyticsAction. It then
 * adds the gap to the loader's gaps and pending gaps and reloads, stores the gap in the state
 * holder, and finally marks the row expanded and redraws it.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter
import app.loaders.PostDetailLoader

class OpenMediaHandler(
        private val adapter: CommentsAdapter,
        private val fragment: PostDetailFragment
) : (Int, Int, Long) -> Unit {

    override fun invoke(
            position: Int,
            relativePosition: Int,
            id: Long
    ) {
        val item = adapter.items[position]

        if (!item.expand) {
            item.gap?.let { gap ->
                val c = fragment.actionHolder
                c.fragment.helper.post(GroupMemberAnalyticsAction(c))
                val loader: Any? = fragment.lm.getLoader<Any>(1)
                // The loader with id 1 is fed only if it is a PostDetailLoader; otherwise the row
                // still gets expanded.
                if (loader is PostDetailLoader) {
                    loader.gaps.add(gap)
                    loader.pendingGaps.add(gap)
                    loader.reload()
                }
                fragment.stateHolder.gap = gap
                val expandedItem = adapter.items[position]
                if (!expandedItem.expand) {
                    expandedItem.expand = true
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }
}
