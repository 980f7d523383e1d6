package postmenu

import android.view.Menu
import com.zallano.R
import com.zallano.model.Channel
import com.zallano.ui.fragments.delegates.menu.PostBottomSheetDelegate
import com.zallano.ui.widgets.sheet.menu.OnPrepareMenuListener

/**
 * Shows the items of a post's menu that apply to it (PostBottomSheetDelegate.showPostMenu): an item the delegate
 * names in isThreadFollowItem is hidden; each item of a pair (close/open, mute/unmute, pin/unpin, save/unsave,
 * mark read/unread, mark done/active) shows by the post's state; changing the thread itself takes its creator or an
 * admin, never a guest. A post not synced yet only offers delete.
 */
class PostMenuPrepare(
    private val delegate: PostBottomSheetDelegate<*>,
    private val channels: List<Channel>,
    private val creatorId: Long,
    private val isArchived: Boolean,
    private val isRead: Boolean,
    private val isAdmin: Boolean,
    private val isGuest: Boolean,
    private val isDraft: Boolean,
    private val isClosed: Boolean,
    private val isSystem: Boolean,
    private val isMuted: Boolean,
    private val isPinned: Boolean,
    private val isSaved: Boolean,
    private val isComment: Boolean,
    private val isSynced: Boolean,
) : OnPrepareMenuListener {

    override fun onPrepareMenu(menu: Menu) {
        val canEdit = !isGuest && !isSystem && (isAdmin || creatorId == delegate.userId)
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            if (delegate.isThreadFollowItem(item) || (!isSynced && item.itemId != R.id.menu_delete)) {
                item.isVisible = false
                continue
            }
            item.isVisible = when (item.itemId) {
                // Drafts can always be deleted.
                R.id.menu_delete -> isDraft || canEdit
                R.id.menu_move_to_channel -> (isDraft || canEdit) && channels.size > 1
                R.id.menu_close -> !isClosed && canEdit
                R.id.menu_open -> isClosed && canEdit
                R.id.menu_set_post_title -> canEdit && !isComment
                R.id.menu_mute_thread -> !isMuted
                R.id.menu_unmute_thread -> isMuted
                R.id.menu_pin_thread -> !isPinned && !isGuest
                R.id.menu_unpin_thread -> isPinned && !isGuest
                R.id.menu_save_thread -> !isSaved
                R.id.menu_unsave_thread -> isSaved
                R.id.menu_mark_unread -> isRead
                R.id.menu_mark_read -> !isRead
                R.id.menu_mark_done -> !isArchived
                R.id.menu_mark_active -> isArchived
                R.id.menu_thread_email, R.id.menu_todoist_task -> !isDraft
                else -> item.isVisible
            }
        }
    }
}
