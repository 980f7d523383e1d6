/*
 * Supplies the bottom-sheet menu for the post detail screen. It always returns one overflow menu
 * resource and answers isThreadFollowItem for each item from the inbox type given at construction.
 * Pin and archive outcomes become SyncActions run through the fragment's delegate, while unpin and
 * title changes go to two optional callbacks.
 */
package com.zallano.ui.fragments.delegates.menu

import android.os.Bundle
import android.view.MenuItem
import com.zallano.R
import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager
import com.zallano.model.InboxType
import com.zallano.ui.fragments.PostDetailFragment

class PostDetailPostBottomSheetDelegate(
    val fragment: PostDetailFragment,
    currentUserId: Long,
    val inboxType: InboxType?,
    savedInstanceState: Bundle?
) : LegacyPostBottomSheetDelegate<PostDetailFragment>(fragment, currentUserId, savedInstanceState) {

    /**
     * Set by the owner after construction; while it is null, onPostUnpinned does nothing.
     */
    var markActiveCallback: (() -> Unit)? = null

    /**
     * Invoked from onPostTitleChanged; while it is null, that method does nothing.
     */
    var markDoneCallback: (() -> Unit)? = null

    /**
     * useNewMenu is ignored, so both menu styles get the same resource.
     */
    override fun getPostMenuGroup(useNewMenu: Boolean): Int {
        return R.menu.bottomsheet_post_detail_overflow
    }

    /**
     * For example, with inboxType INBOX, mark active gives true, mark done gives false, and pin
     * and unpin give true. With null, both mark items give true and pin and unpin give false. Ids
     * not listed here fall through to the parent class.
     */
    override fun isThreadFollowItem(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_mark_active -> inboxType != InboxType.DONE
            R.id.menu_mark_done -> inboxType != InboxType.INBOX

            R.id.menu_pin_thread -> inboxType != null
            R.id.menu_unpin_thread -> inboxType != null

            R.id.menu_set_post_title -> false

            R.id.menu_thread_email -> false
            else -> return super.isThreadFollowItem(item)
        }
    }

    override fun onPostPinned(userId: Long, channelId: Long, postId: Long) {
        // The archive call is wrapped as a SyncAction so the fragment delegate supplies the
        // SyncManager; 1 is passed unchanged as the last argument.
        fragment.delegate.execute(object : SyncAction {
            override fun applySync(manager: SyncManager) {
                manager.markInboxPostArchive(
                    userId,
                    channelId,
                    postId,
                    1
                )
            }
        })
    }

    override fun onPostUnpinned(userId: Long, channelId: Long, postId: Long) {
        markActiveCallback?.invoke()
    }

    override fun onPostArchived(userId: Long, channelId: Long, postId: Long) {
        // Same wrapping as onPostPinned, but it issues the unarchive call.
        fragment.delegate.execute(object : SyncAction {
            override fun applySync(manager: SyncManager) {
                manager.markInboxPostUnarchive(
                    userId,
                    channelId,
                    postId,
                    1
                )
            }
        })
    }

    override fun onPostTitleChanged(userId: Long, channelId: Long, postId: Long) {
        markDoneCallback?.invoke()
    }
}
