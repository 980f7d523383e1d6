/*
 * Adapts the generic post bottom-sheet delegate to the inbox screen. The menu choice and item
 * handling depend on inboxType and on the NEW_MOBILE_LAYOUT feature flag, which is read once at
 * construction. Each post action is turned into an InboxViewModel event sent on viewModel.events
 * instead of being acted on here. Construction also subscribes an AdapterObserver to the view
 * model's state for the fragment's lifecycle.
 */
package com.zallano.ui.fragments.delegates.menu

import android.os.Bundle
import android.view.MenuItem
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.InboxType
import com.zallano.ui.fragments.InboxFragment
import com.zallano.util.FeatureFlag
import com.zallano.util.locatorViewModels
import com.zallano.viewmodel.InboxViewModel
import listeners.AdapterObserver

class InboxPostBottomSheetDelegate(
    fragment: InboxFragment,
    currentUserId: Long,
    savedInstanceState: Bundle?
) : PostBottomSheetDelegate<InboxFragment>(fragment, currentUserId, savedInstanceState) {

    /**
     * Casts the application context to Twist, so this throws ClassCastException under any other
     * application class. Later flag changes are not seen.
     */
    private val newMobileLayout = (fragment.requireContext().applicationContext as Twist)
        .featureFlags
        .isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)

    var inboxType: InboxType? = null

    private val viewModel by fragment.locatorViewModels<InboxViewModel>()

    init {
        viewModel.stateData.observe(fragment, AdapterObserver(this))
    }

    override fun getPostMenuGroup(isThreadPrivate: Boolean) =
        if (newMobileLayout) R.menu.bottomsheet_inbox_post
        else R.menu.post_list_content_actions_old

    override fun isThreadFollowItem(item: MenuItem) =
        when (item.itemId) {
            // Example: with inboxType INBOX and the new layout this yields false. With the old
            // layout or a null inboxType it yields true.
            R.id.menu_mark_done -> !(inboxType == InboxType.INBOX && newMobileLayout)
            R.id.menu_mark_active -> !(inboxType == InboxType.DONE && newMobileLayout)
            // These three items follow the flag directly: true only in the new layout.
            R.id.menu_set_post_title, R.id.menu_thread_email, R.id.menu_move_to_channel -> newMobileLayout
            R.id.menu_unpin_thread, R.id.menu_pin_thread -> true
            else -> super.isThreadFollowItem(item)
        }

    override fun deletePost(userId: Long, postId: Long, feedItemId: Long) {
        viewModel.events.send(InboxViewModel.RemoveEvent(postId, feedItemId))
    }

    override fun onPostPinned(userId: Long, postId: Long, feedItemId: Long) {
        viewModel.events.send(InboxViewModel.MarkActiveEvent(postId, feedItemId))
    }

    override fun onPostArchived(userId: Long, postId: Long, feedItemId: Long) {
        viewModel.events.send(InboxViewModel.MarkDoneEvent(postId, feedItemId))
    }

    override fun onPostPriorityChanged(userId: Long, postId: Long, feedItemId: Long, isImportant: Int) {
        viewModel.events.send(InboxViewModel.MarkMutedEvent(postId, feedItemId, isImportant))
    }

    override fun onPostChannelMoved(userId: Long, postId: Long, feedItemId: Long, newChannelId: Long) {
        // Channel and workspace moves share MarkReadEvent and differ only by the final flag, false
        // here and true for a workspace.
        viewModel.events.send(InboxViewModel.MarkReadEvent(postId, feedItemId, newChannelId, false))
    }

    override fun onPostWorkspaceMoved(userId: Long, postId: Long, feedItemId: Long, newWorkspaceId: Long) {
        viewModel.events.send(InboxViewModel.MarkReadEvent(postId, feedItemId, newWorkspaceId, true))
    }

    override fun onPostPinChanged(userId: Long, postId: Long, feedItemId: Long, isPinned: Boolean) {
        // The event carries the inverse of isPinned.
        viewModel.events.send(InboxViewModel.MarkSavedEvent(postId, feedItemId, !isPinned))
    }

    override fun onPostSubscribed(userId: Long, postId: Long, threadId: Long) {
        // threadId fills the event's feed item slot, and the last argument is null.
        viewModel.events.send(InboxViewModel.MarkMutedEvent(postId, threadId, null))
    }
}
