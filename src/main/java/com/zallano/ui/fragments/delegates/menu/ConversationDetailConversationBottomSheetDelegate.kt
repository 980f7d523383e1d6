/*
 * Gives the conversation detail screen real handlers for the shared conversation menu, bound to
 * one workspace and the current user. Data changes are wrapped in anonymous SyncAction objects
 * passed to engineFragment.delegate.perform. Their applySync calls the matching SyncManager method
 * with workspaceId and the given conversation id. Navigation actions start activities, and archive
 * and mark-unread also finish the hosting activity afterwards. onMarkUnreadListener must be
 * assigned before mark-unread can run.
 */
package com.zallano.ui.fragments.delegates.menu

import android.os.Bundle
import android.view.MenuItem
import com.zallano.R
import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager
import com.zallano.ui.activities.EmailLoopInActivity
import com.zallano.ui.activities.UserManagementActivity
import com.zallano.ui.fragments.UnarchiveUndoAction
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.ui.util.SnackbarHandler
import com.zallano.util.ClipboardUtils
import com.zallano.util.TodoistUtils
import com.zallano.util.UrlUtils

class ConversationDetailConversationBottomSheetDelegate(
    val engineFragment: EngineFragment,
    val currentUserId: Long,
    val workspaceId: Long,
    savedInstanceState: Bundle?
) : ConversationBottomSheetDelegate(engineFragment, savedInstanceState) {

    /**
     * The link is built from both the conversation and the workspace id, then a snackbar confirms
     * the copy.
     */
    override fun onCopyLink(conversationId: Long) {
        ClipboardUtils.copyToClipboard(
            engineFragment.requireActivity(),
            UrlUtils.buildMessageUrl(conversationId, workspaceId)
        )
        SnackbarHandler.showFragmentMessageResDuration(engineFragment, R.string.snackbar_message_link_copied, 0)
    }

    override fun onMarkArchived(conversationId: Long) {
        engineFragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.markConversationArchive(workspaceId, conversationId, true, 1)
            }
        })
        // Runs after perform returns, so the sync action is handed off before the detail screen
        // closes.
        engineFragment.requireActivity().finish()
    }

    override fun onMarkUnarchived(conversationId: Long) {
        engineFragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.markConversationArchive(workspaceId, conversationId, false, 1)
            }
        })
        // The snackbar's undo button runs UnarchiveUndoAction, built from this delegate and the
        // conversation id.
        SnackbarHandler.showFragmentTextWithClick(
            engineFragment,
            engineFragment.getString(R.string.conversation_snackbar_message_unarchived),
            0,
            R.string.conversation_snackbar_button_undo,
            UnarchiveUndoAction(this, conversationId)
        )
    }

    override fun onMarkRead(conversationId: Long) {
        engineFragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.unmuteConversation(workspaceId, conversationId, 1)
            }
        })
    }

    /**
     * lateinit: calling onMarkUnread before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onMarkUnreadListener: (Long) -> Unit

    override fun onMarkUnread(conversationId: Long, feedItemId: Long) {
        // The listener gets only the feed item id. It runs before the sync action is performed and
        // before the activity finishes.
        onMarkUnreadListener(feedItemId)
        engineFragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.markConversationAsUnread(workspaceId, conversationId, feedItemId, 1)
            }
        })
        engineFragment.requireActivity().finish()
    }

    override fun onItemSelected(item: MenuItem): Boolean {
        // Only the details and mark-read items count as handled; every other item returns false.
        if (item.itemId == R.id.menu_details || item.itemId == R.id.menu_mark_read) return true
        return false
    }

    override fun shareLink(conversationId: Long, conversationName: String) {
        TodoistUtils.openInTodoist(engineFragment.requireContext(), conversationName, UrlUtils.buildMessageUrl(conversationId, workspaceId))
    }

    override fun onEmailLoopIn(conversationId: Long) {
        // Passes -1L in the two id slots before conversationId, together with the literal
        // "CONVERSATION".
        val intent = EmailLoopInActivity.newIntent(engineFragment.requireContext(), workspaceId,
            -1L, -1L, conversationId, "CONVERSATION"
        )
        engineFragment.startActivity(intent)
    }

    override fun onManageUsers(conversationId: Long) {
        val intent = UserManagementActivity.newIntent(
            engineFragment.requireContext(),
            currentUserId, workspaceId, conversationId,
            null, 3
        )
        engineFragment.startActivity(intent)
    }

    fun onRename(conversationId: Long, newTitle: String) {
        engineFragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.updateConversation(workspaceId, conversationId, newTitle, 1)
            }
        })
    }

    fun onRemoveUsers(conversationId: Long) {
        engineFragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                // The array holds only currentUserId, so this removes just the current user from
                // the conversation.
                syncManager.removeConversationUsers(workspaceId, conversationId, longArrayOf(currentUserId), 1)
            }
        })
    }
}
