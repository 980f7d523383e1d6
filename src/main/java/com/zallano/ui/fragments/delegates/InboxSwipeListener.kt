/*
 * Turns a finished swipe on an inbox row into a view model event, following the same direction and
 * ordinal choices as the swipe factory.
 */
package com.zallano.ui.fragments.delegates

import com.zallano.model.InboxType
import com.zallano.ui.util.SwipeHelper
import com.zallano.viewmodel.InboxViewModel

class InboxSwipeListener(
    private val delegate: InboxItemSwipeDelegate,
    private val type: InboxType
) : SwipeHelper.OnSwipedListener {

    override fun onSwiped(position: Int, direction: SwipeHelper.Direction) {
        val item = delegate.adapter.items[position]

        when (direction) {
            // Sends the negation of the current saved flag, so a saved item becomes unsaved and
            // the reverse.
            SwipeHelper.Direction.START_TO_END -> delegate.viewModel.d.c(InboxViewModel.MarkSavedEvent(item.channelId, item.postId, !item.saved))
            // Ordinals other than 0 and 1 send nothing.
            SwipeHelper.Direction.END_TO_START -> when (type.ordinal) {
                0 -> delegate.viewModel.d.c(InboxViewModel.MarkDoneEvent(item.channelId, item.postId))
                1 -> delegate.viewModel.d.c(InboxViewModel.MarkActiveEvent(item.channelId, item.postId))
            }
            else -> Unit
        }
    }
}
