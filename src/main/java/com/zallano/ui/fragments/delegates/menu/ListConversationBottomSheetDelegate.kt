/*
 * Turns conversation bottom-sheet menu choices into calls on a ConversationListViewModel or into
 * activity launches, as the conversation-list implementation of ConversationBottomSheetDelegate.
 * The view model comes from the fragment's viewModels delegate, so it is the same instance the
 * fragment itself uses. Archive and unarchive answer each other: each shows a snackbar whose
 * action runs the opposite operation, so an undo can itself be undone.
 */
package com.zallano.ui.fragments.delegates.menu

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.zallano.R
import com.zallano.ui.activities.ConversationEditActivity
import com.zallano.ui.activities.EmailLoopInActivity
import com.zallano.ui.util.SnackbarHandler
import com.zallano.util.ClipboardUtils
import com.zallano.util.TodoistUtils
import com.zallano.util.UrlUtils
import com.zallano.viewmodel.ConversationListViewModel

internal class ListConversationBottomSheetDelegate(
    private val fragment: Fragment,
    savedInstanceState: Bundle?
) : ConversationBottomSheetDelegate(fragment, savedInstanceState) {

    /**
     * Resolved lazily on first use and scoped to the fragment rather than to its activity.
     */
    val viewModel by fragment.viewModels<ConversationListViewModel>()

    override fun runLeaveSync(conversationId: Long) {
        viewModel.leave(conversationId)
    }

    override fun onManageUsers(conversationId: Long) {
        fragment.startActivity(viewModel.createUserManagementIntent(conversationId))
    }

    override fun onMarkFavorite(conversationId: Long) {
        fragment.startActivity(
            ConversationEditActivity.newIntent(
                viewModel.getApplication<Application>(),
                viewModel.currentUserId,
                viewModel.workspaceId,
                conversationId
            )
        )
    }

    override fun onMarkUnread(conversationId: Long, messageId: Long) {
        viewModel.hideConversation(conversationId, messageId)
    }

    override fun onMarkRead(conversationId: Long) {
        viewModel.markConversationAsRead(conversationId)
    }

    override fun onMarkUnarchived(conversationId: Long) {
        // Nothing is shown when unarchiveConversation returns null. Otherwise its text, duration
        // and action label drive the snackbar, with 0 passed when the result has no action text
        // id, and tapping the action archives the conversation again.
        viewModel.unarchiveConversation(conversationId)?.let {
            SnackbarHandler.showFragmentTextWithClick(
                fragment, it.text, it.duration, it.actionTextId ?: 0, View.OnClickListener { onMarkArchived(conversationId) }
            )
        }
    }

    override fun onMarkSeen(conversationId: Long, messageId: Long) {
        viewModel.updateConversation(conversationId, messageId)
    }

    override fun onMarkArchived(conversationId: Long) {
        // Mirrors onMarkUnarchived: a non-null result shows a snackbar whose action unarchives the
        // conversation.
        viewModel.archiveConversation(conversationId)?.let {
            SnackbarHandler.showFragmentTextWithClick(
                fragment, it.text, it.duration, it.actionTextId ?: 0, View.OnClickListener { onMarkUnarchived(conversationId) }
            )
        }
    }

    override fun onCopyLink(conversationId: Long) {
        val context = fragment.requireActivity()
        // shareLink uses the same URL builder, so copied and shared links match for a given
        // conversation and workspace.
        val url = UrlUtils.getConversationUrl(conversationId, viewModel.workspaceId)
        ClipboardUtils.copyToClipboard(context, url)
        SnackbarHandler.showFragmentMessageResDuration(fragment, R.string.snackbar_message_link_copied, 0)
    }

    override fun onEmailLoopIn(conversationId: Long) {
        fragment.startActivity(
            EmailLoopInActivity.newIntent(
                viewModel.getApplication<Application>(),
                viewModel.workspaceId,
                -1L,
                -1L,
                conversationId,
                "CONVERSATION"
            )
        )
    }

    override fun shareLink(conversationId: Long, title: String) {
        val context = fragment.requireContext()
        TodoistUtils.openInTodoist(
            context,
            title,
            UrlUtils.getConversationUrl(conversationId, viewModel.workspaceId)
        )
    }

    override fun renameConversation(conversationId: Long, title: String) {
        viewModel.setConversationTitle(conversationId, title)
    }

}
