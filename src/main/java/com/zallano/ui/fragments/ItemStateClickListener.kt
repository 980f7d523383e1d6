/*
 * Tapping a comment's status opens the unsynced sheet, with no attachment, only when the comment
 * is waiting or failed to send; every other state ignores the tap.
 */
package com.zallano.ui.fragments

import com.zallano.model.ModelState
import com.zallano.ui.adapters.CommentsAdapter

class ItemStateClickListener(
    private val adapter: CommentsAdapter,
    private val fragment: PostDetailFragment
) : (Int, Int, Long) -> kotlin.Unit {
    override fun invoke(adapterPosition: Int, viewType: Int, itemId: Long) {
        val item = adapter.items[adapterPosition]
        when (item.state) {
            ModelState.WAITING, ModelState.FAIL -> {
                fragment.showUnsyncedSheet(item, null)
            }

            else -> {}
        }
    }
}
