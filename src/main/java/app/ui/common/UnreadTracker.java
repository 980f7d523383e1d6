package app.ui.common;

import android.os.Bundle;

/**
 * The read position of the conversation screen. The loaded state gives whether unread messages remain and the
 * first unread object (-2 = none); the first such index seen stays as initialUnreadObjIndex (where the screen opened
 * and marks the unread divider). Scrolling records the newest object seen; once it reaches the first unread one
 * (or the end of the list), allRead holds and the screen reports lastReadObjIndex as read. Kept across recreation.
 */
public final class UnreadTracker {
    public long initialUnreadObjIndex = -2L;
    public boolean hasUnread;
    public long lastReadObjIndex = -1L;
    public boolean allRead;
    private long unreadObjIndex = -2L;

    public long getUnreadObjIndex() {
        return unreadObjIndex;
    }

    public void setUnreadObjIndex(long objIndex) {
        unreadObjIndex = objIndex;
        if (initialUnreadObjIndex == -2L) {
            initialUnreadObjIndex = objIndex;
        }
    }

    public boolean isUnread() {
        return hasUnread;
    }

    /**
     * The item with objIndex is in view. atListEnd: the list's first row is a header, so everything was scrolled
     * through.
     */
    public void markRead(long objIndex, boolean atListEnd) {
        if (objIndex > lastReadObjIndex) {
            lastReadObjIndex = objIndex;
        }
        allRead = atListEnd || (unreadObjIndex != -2L && lastReadObjIndex >= unreadObjIndex);
    }

    public void saveInstanceState(Bundle outState) {
        outState.putLong("extras.initial_unread_obj_index", initialUnreadObjIndex);
        outState.putLong("extras.last_read_obj_index", lastReadObjIndex);
    }

    public void restoreState(Bundle state) {
        initialUnreadObjIndex = state.getLong("extras.initial_unread_obj_index", -2L);
        lastReadObjIndex = state.getLong("extras.last_read_obj_index", -1L);
    }
}
