/*
 * For a tapped row whose model state is FAIL or WAITING, offers the unsynced-item options with no
 * attachment; any other state is ignored.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.model.ModelState

class RetryFailedHandler(
        private val adapter: CommentsAdapter,
        private val fragment: PostDetailFragment
) : (Int, Int, Long) -> Unit {
    override fun invoke(position: Int, relativePosition: Int, id: Long) {
        val item = adapter.items[position]

        if (item.state === ModelState.FAIL || item.state === ModelState.WAITING) {
            fragment.showUnsyncedItemOptions(item, null)
        }
    }
}
