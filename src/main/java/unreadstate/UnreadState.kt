package unreadstate

import android.os.Bundle

/**
 * The read state of the post screen's comments, by object index: where the unread divider goes, how far the user
 * has read, and whether that still has to be sent. It survives recreation through save/restore.
 */
class UnreadState {
    /** The loader's first unread comment (-2: none). */
    var hasUnread = false
    var firstUnreadId = -2L

    /** The newest comment seen; dirty while it was not sent yet. */
    var lastReadId = -1L
    var isDirty = false

    /** The user marked the thread unread from a comment: nothing is marked read after that. */
    var markedUnread = false
    var markedUnreadId = -1L

    /** Reading up to a comment; a later comment than the one read so far (or force) makes the state dirty. */
    fun markRead(objectIndex: Long, force: Boolean) {
        if (force || objectIndex > lastReadId) {
            isDirty = isDirty || objectIndex != lastReadId || force
            lastReadId = maxOf(lastReadId, objectIndex)
        }
    }

    fun save(outState: Bundle) {
        outState.putBoolean("extras.unread_has_unread", hasUnread)
        outState.putLong("extras.unread_first_id", firstUnreadId)
        outState.putLong("extras.unread_last_read_id", lastReadId)
        outState.putBoolean("extras.unread_dirty", isDirty)
        outState.putBoolean("extras.unread_marked_unread", markedUnread)
        outState.putLong("extras.unread_marked_unread_id", markedUnreadId)
    }

    fun restore(savedInstanceState: Bundle) {
        hasUnread = savedInstanceState.getBoolean("extras.unread_has_unread")
        firstUnreadId = savedInstanceState.getLong("extras.unread_first_id", -2L)
        lastReadId = savedInstanceState.getLong("extras.unread_last_read_id", -1L)
        isDirty = savedInstanceState.getBoolean("extras.unread_dirty")
        markedUnread = savedInstanceState.getBoolean("extras.unread_marked_unread")
        markedUnreadId = savedInstanceState.getLong("extras.unread_marked_unread_id", -1L)
    }
}
