/*
 * Answers each tap from values captured when the menu was built, so the ids, title, channel list
 * and flags describe the post as it was shown, not as it may be after the tap. Handled ids return
 * true and anything else returns false. Dialogs are shown on the fragment's childFragmentManager,
 * so their results reach that fragment. The mute sheet gets its own nested listener, which holds
 * only the three ids its call needs.
 */
package postmenu

import android.view.MenuItem
import com.zallano.R
import com.zallano.model.Channel
import com.zallano.ui.activities.EmailLoopInActivity
import com.zallano.ui.fragments.delegates.menu.PostBottomSheetDelegate
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.EditTextDialog
import com.zallano.ui.fragments.dialogs.SelectChannelDialog
import com.zallano.ui.util.SnackbarHandler
import com.zallano.ui.widgets.sheet.menu.OnMenuItemSelectedListener
import com.zallano.util.ClipboardUtils
import com.zallano.util.TodoistUtils
import com.zallano.util.UrlUtils

/**
 * Runs the item picked in a post's menu (PostBottomSheetDelegate.showPostMenu). Delete, move and rename first keep
 * the post as the delegate's target and open their dialog, whose result the fragment hands back to the delegate
 * (handleDeleteResult, completeMove, handleTitleResult); the other items call the delegate's hook at once. Unknown
 * items are left unhandled.
 */
class PostMenuItemSelected(
    private val delegate: PostBottomSheetDelegate<*>,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
    private val lastObjectIndex: Long,
    private val channels: List<Channel>,
    private val postTitle: CharSequence,
    private val isDraft: Boolean,
    private val isFollowed: Boolean,
    private val isPinned: Boolean,
    private val isSaved: Boolean,
) : OnMenuItemSelectedListener {

    /**
     * The target is built on every tap but stored only by delete, move and rename, each in its own
     * slot of the delegate. An assignment replaces any target an earlier tap left there, and it is
     * stored before the dialog opens, so it is already in place whenever the result arrives.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val fragment = delegate.fragment
        val target = PostBottomSheetDelegate.ActionTarget(workspaceId, channelId, postId)
        when (menuItem.itemId) {
            R.id.menu_delete -> {
                delegate.deleteTarget = target
                // 15 removes a draft, 1 the post.
                ConfirmationDialog.newInstance(if (isDraft) 15 else 1).show(fragment.childFragmentManager, null)
            }
            R.id.menu_move_to_channel -> {
                delegate.moveTarget = target
                // Only joined channels that are not archived can take the post.
                SelectChannelDialog.newInstance(channels.filter { it.joined && !it.archived }, channelId)
                    .show(fragment.childFragmentManager, null)
            }
            R.id.menu_set_post_title -> {
                delegate.titleTarget = target
                // The editor opens prefilled with postTitle and takes its title, helper and hint
                // text from string resources.
                EditTextDialog.show(
                    fragment.childFragmentManager,
                    2,
                    postTitle,
                    fragment.getString(R.string.dialog_title_edit_post_title),
                    null,
                    fragment.getString(R.string.dialog_helper_edit_post_title),
                    fragment.getString(R.string.dialog_hint_edit_post_title),
                    null
                )
            }
            R.id.menu_close -> delegate.onPostUnpinnedInChannel(workspaceId, channelId, postId)
            R.id.menu_open -> delegate.onPostTitleChangedInChat(workspaceId, channelId, postId)
            R.id.menu_mark_read -> delegate.onPostMovedToChannel(workspaceId, channelId, postId, lastObjectIndex)
            R.id.menu_mark_unread -> delegate.onPostMovedToWorkspace(workspaceId, channelId, postId, lastObjectIndex)
            R.id.menu_mark_active -> delegate.onPostPinned(workspaceId, channelId, postId)
            R.id.menu_mark_done -> delegate.onPostArchived(workspaceId, channelId, postId)
            // Both items of a pair reach the same call with the flag captured when the menu was
            // built, so the delegate gets the prior state rather than which of the two ids was
            // tapped; save/unsave and pin/unpin work the same way.
            R.id.menu_follow_thread, R.id.menu_unfollow_thread ->
                delegate.onPostMarkedRead(workspaceId, channelId, postId, isFollowed)
            R.id.menu_save_thread, R.id.menu_unsave_thread ->
                delegate.onPostFollowedInChannel(workspaceId, channelId, postId, isSaved)
            R.id.menu_pin_thread, R.id.menu_unpin_thread -> {
                delegate.onPostPinnedInChannel(workspaceId, channelId, postId, isPinned)
                // isPinned is the state before the tap.
                SnackbarHandler.showFragmentMessageResDuration(
                    fragment,
                    if (isPinned) R.string.snackbar_message_post_unpinned else R.string.snackbar_message_post_pinned,
                    -1
                )
            }
            // Nothing is muted here: this only opens a second sheet with the mute_options menu and
            // no preselected items, and the mute happens when MuteOptionSelected receives the
            // chosen option.
            R.id.menu_mute_thread -> delegate.showMenuBottomSheet(
                R.menu.mute_options,
                emptySet(),
                fragment.getString(R.string.bottom_sheet_mute_title),
                fragment.getString(R.string.bottom_sheet_mute_subtitle),
                isTintingEnabled = false,
                // The option's order is the mute option (30 minutes ... 1 year, as Mute.muteDurationsMinutes).
                menuItemSelectedListener = MuteOptionSelected(delegate, workspaceId, channelId, postId)
            )
            R.id.menu_unmute_thread -> delegate.onPostInChatSubscribed(workspaceId, channelId, postId)
            R.id.menu_get_link -> {
                ClipboardUtils.copyToClipboard(fragment.requireActivity(), UrlUtils.buildThreadUrl(postId, channelId, workspaceId))
                SnackbarHandler.showFragmentMessageResDuration(fragment, R.string.snackbar_message_link_copied, 0)
            }
            // Opens the email loop-in screen for this thread by its three ids.
            R.id.menu_thread_email -> fragment.startActivity(
                EmailLoopInActivity.createIntent(fragment.requireContext(), workspaceId, channelId, postId, -1L, "THREAD")
            )
            R.id.menu_todoist_task -> TodoistUtils.openInTodoist(
                fragment.requireContext(), postTitle, UrlUtils.buildThreadUrl(postId, channelId, workspaceId)
            )
            else -> return false
        }
        // Every listed branch ends here, including those that only open a dialog or sheet, so the
        // tap counts as handled before the user answers.
        return true
    }

    /** One option of the mute sheet. */
    private class MuteOptionSelected(
        private val delegate: PostBottomSheetDelegate<*>,
        private val workspaceId: Long,
        private val channelId: Long,
        private val postId: Long,
    ) : OnMenuItemSelectedListener {
        /**
         * The item's order, not its id, picks the option, and the result is always true, so every
         * option in the sheet counts as handled.
         */
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            delegate.onPostPriorityChanged(workspaceId, channelId, postId, menuItem.order)
            return true
        }
    }
}
