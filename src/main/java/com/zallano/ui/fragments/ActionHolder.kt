/*
 * Bundles the state and helpers that post-detail actions need: the fragment, its session storage,
 * and mutable workspace, channel, post and comment ids that start at -1L. UI helpers such as
 * copyLink, copyText and showRecipients act on the fragment at once. Sync and analytics work is
 * wrapped in SyncAction or AnalyticsAction and handed to fragment.delegate.observe. The
 * ActionHolderRequest* and ActionHolderAnalytics* callables keep a reference to the holder and
 * read its ids only when they run, so ids assigned later are still seen.
 */
package com.zallano.ui.fragments

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.zallano.R
import app.onboarding.SessionStorage
import com.zallano.engine.analytics.Event
import com.zallano.engine.sync.SyncManager
import com.zallano.model.Channel
import com.zallano.model.Recipient
import com.zallano.model.User
import com.zallano.ui.activities.RouterActivity
import com.zallano.ui.activities.UserDetailActivity
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.RecipientsDialog
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.ui.util.SnackbarHandler
import com.zallano.util.ClipboardUtils
import com.zallano.util.TodoistUtils
import com.zallano.util.UrlUtils
import com.zallano.util.createAddress
import com.zallano.viewmodel.AttachmentUrlViewModel
import com.zallano.engine.action.AnalyticsAction as AnalyticsActionCallback
import com.zallano.engine.action.SyncAction

/**
 * Holds engine fragment information with some utils for the actions.
 *
 * @property fragment Fragment with informations.
 * @property sessionStorage Session storage for this user.
 */
class ActionHolder(
        val fragment: PostDetailFragment,
        val sessionStorage: SessionStorage) {

    /**
     * Created lazily and scoped to the fragment, so the first read must happen while the fragment
     * is attached.
     */
    val attachmentUrlViewModel: AttachmentUrlViewModel by fragment.viewModels()

    /**
     * A value of -1L means the id is not set yet; copyLink and shareToTodoist also use -1L for "no
     * item".
     */
    var currentUserId: Long = -1L
    var workspaceId: Long = -1L
    var channelId: Long = -1L
    var postId: Long = -1L

    /**
     * Read by ActionHolderRequestHighlightedComment when it runs.
     */
    var highlightedCommentId: Long = -1L

    /**
     * May be null; it is passed unchanged to addChannelUser by ActionHolderRequestJoinChannel.
     */
    var channel: Channel? = null

    /**
     * requireContext throws if the fragment is not attached.
     */
    val context: Context
        get() = fragment.requireContext()

    val childFragmentManager: FragmentManager
        get() = fragment.childFragmentManager

    /**
     * A non-null link is copied as given. Otherwise itemId -1L gives the thread URL, and any other
     * id gives the item URL. For example, itemId 7 calls buildUrl(workspaceId, channelId, postId,
     * 7, 0L, 0L).
     */
    fun copyLink(itemId: Long = -1L, link: String? = null) {
        val clipboardUrl = link ?: if (itemId == -1L) {
            UrlUtils.buildThreadUrl(postId, channelId, workspaceId)
        } else {
            UrlUtils.buildUrl(
                    workspaceId, channelId, postId, itemId, 0L, 0L)
        }

        ClipboardUtils.copyToClipboard(fragment.requireActivity(), clipboardUrl)
        SnackbarHandler.showFragmentMessageResDuration(fragment, R.string.snackbar_message_link_copied, 0)
    }

    fun openRouter(itemId: Long? = null, subItemId: Long? = null) {
        val url = createAddress(workspaceId, itemId, subItemId)
        val intent = RouterActivity.createIntent(context, url)
        fragment.startActivity(intent)
    }

    /**
     * The lambda reads workspaceId and postId when the action runs, not when it is created.
     */
    fun analyticsConfirmAsNotLocalOpen() {
        fragment.delegate.observe(AnalyticsActionCallback {
            it.confirmAsNotLocal(Event.Type.PostOpen(workspaceId, postId))
        })
    }

    /** Starts the pagination timing of this thread's comments (the gap a tap expands). */
    fun analyticsStartPagination() = fragment.delegate.observe(AnalyticsActionCallback(ActionHolderAnalyticsStartPagination(this)))

    fun copyText(clipboardText: CharSequence?) {
        // A null text copies nothing and shows no snackbar.
        if (clipboardText == null) return

        ClipboardUtils.copyToClipboard(fragment.requireActivity(), clipboardText)
        SnackbarHandler.showFragmentMessageResDuration(fragment, R.string.snackbar_message_text_copied, 0)
    }

    /**
     * The -1L arguments and currentUserId are read from the holder when the sync action runs.
     */
    fun requestAddReaction(itemId: Long, reaction: String) = fragment.delegate.observe(SyncAction {
        it.addReaction(workspaceId, channelId, postId, itemId, -1L, -1L, reaction, currentUserId, 1)
    })

    /**
     * Any of the ActionHolderRequest* callables fits this parameter, since each is a (SyncManager)
     * -> Unit.
     */
    fun runSyncAction(action: (SyncManager) -> Unit) = fragment.delegate.observe(SyncAction(action))

    fun showConfirmation(messageResId: Int, messageContent: String?) {
        // A null content shows the plain dialog; otherwise the content is passed as the model
        // name.
        if (messageContent == null) {
            ConfirmationDialog.newInstance(messageResId).show(childFragmentManager, null)
        } else {
            ConfirmationDialog.newInstanceWithModelName(messageResId, messageContent).show(childFragmentManager, null)
        }
    }

    fun showRecipients(recipients: Array<Recipient>?, users: Map<Long, User>?) {
        // If either argument is null, no dialog is shown.
        if (recipients == null || users == null) {
            return
        }

        // The users map is copied into a new HashMap before being passed to the dialog.
        @Suppress("UNCHECKED_CAST") RecipientsDialog.newInstance(recipients as Array<Recipient?>, HashMap(users)).show(childFragmentManager, null)
    }

    fun shareToTodoist(itemId: Long, content: String?) {
        // A null content opens nothing. The URL is chosen as in copyLink, but there is no link
        // override.
        if (content == null) return

        val todoistUrl = if (itemId == -1L) {
            UrlUtils.buildThreadUrl(postId, channelId, workspaceId)
        } else {
            UrlUtils.buildUrl(workspaceId, channelId, postId, itemId, 0L, 0L)
        }

        TodoistUtils.openInTodoist(context, content, todoistUrl)
    }

    fun openUserDetail(userId: Long, users: Map<Long, User>?) {
        val user = users?.get(userId)

        // The profile opens when the users map is null or has no entry for userId; it is skipped
        // only for a known restricted user.
        if (users != null && user != null && user.isRestricted) {
            // User is restricted, stop opening user profile.
            return
        }

        val intent = UserDetailActivity.createIntent(context, currentUserId, workspaceId, userId)
        fragment.startActivity(intent)
    }
}
