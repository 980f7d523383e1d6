/*
 * Decides which swipe action, if any, an inbox row offers in a given direction, reading the
 * adapter and actions from the shared swipe delegate and choosing by inbox type.
 */
package com.zallano.ui.fragments.delegates

import com.zallano.model.InboxType
import com.zallano.ui.util.SwipeHelper

class InboxSwipeFactory(
    private val delegate: InboxItemSwipeDelegate,
    private val type: InboxType
) : SwipeHelper.SwipeFactory {

    /**
     * Start-to-end pairs the save action with the item's saved flag; end-to-start pairs done
     * (ordinal 0) or active (ordinal 1) with false, and any other ordinal throws.
     */
    override fun getSwipeAction(position: Int, direction: SwipeHelper.Direction): Pair<SwipeHelper.SwipeAction, Boolean>? {
        val adapter = delegate.adapter
        val itemType = adapter.items[position].type

        // Only items of type 1 and 2 can be swiped.
        if (itemType != 1 && itemType != 2) {
            return null
        }

        return when (direction) {
            SwipeHelper.Direction.START_TO_END -> Pair(delegate.swipeSaveAction, adapter.items[position].saved)
            SwipeHelper.Direction.END_TO_START -> when (type.ordinal) {
                0 -> Pair(delegate.swipeDoneAction, false)
                1 -> Pair(delegate.swipeActiveAction, false)
                else -> throw NoWhenBranchMatchedException()
            }
            else -> null
        }
    }
}
