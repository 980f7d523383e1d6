package unread

import androidx.recyclerview.widget.LinearLayoutManager
import com.zallano.ui.adapters.CommentsAdapter
import unreadstate.UnreadState

/**
 * Follows what the post screen's list shows against its read state: the unread divider sits above the first unread
 * comment, and scrolling reads every comment down to the last one on screen.
 */
class UnreadHolder(private val layoutManager: LinearLayoutManager, private val adapter: CommentsAdapter) {
    val state = UnreadState()

    /** Whether the row at this position is the first unread comment (the divider goes there). */
    fun isUnread(position: Int): Boolean {
        if (!state.hasUnread || position < 0 || position >= adapter.itemCount) {
            return false
        }
        val item = adapter.items[position]
        return !item.post && item.objectIndex == state.firstUnreadId
    }

    /**
     * Reads up to the last comment on screen. True when there is something to mark read; false after the user
     * marked the thread unread.
     */
    fun shouldMarkRead(): Boolean {
        if (state.markedUnread) {
            return false
        }
        val last = layoutManager.findLastVisibleItemPosition()
        if (last >= 0 && last < adapter.itemCount) {
            val item = adapter.items[last]
            if (item.objectIndex >= 0) {
                state.markRead(item.objectIndex, false)
            }
        }
        return state.isDirty || state.hasUnread
    }
}
