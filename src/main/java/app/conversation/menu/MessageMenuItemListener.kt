/*
 * Handles item selections in a post's action menu: onMenuItemClick maps each item id to one
 * action. It returns true for every listed id and false for any other, so unhandled ids can fall
 * through. All post data is captured at construction: the ids, channel list, title and the two
 * pin-related flags. Most actions either call a PostActionMenu callback or open a dialog in the
 * menu fragment's childFragmentManager. Move, delete and retitle first store an ActionTarget on
 * the menu (moveTarget, deleteTarget, updateTitleTarget) before showing their dialog, so the
 * chosen post stays recorded while the dialog is open.
 */
package app.conversation.menu

import android.os.Parcelable
import android.view.MenuItem
import app.database.CursorReader
import app.dialogs.SelectChannelDialog
import app.model.Channel
import app.model.Post
import app.ui.bottomsheet.OnMenuItemSelectedListener
import app.ui.common.FeedbackHelper
import app.util2.TodoistHelper
import app.util2.TwistUrls
import com.zallano.util.withArguments
import app.util4.CommonUtils
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.EmailLoopInActivity
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.EditTextDialog

/**
 * isPinned picks the pin or unpin branch and decides whether the pin limit is checked; pinned is
 * only passed to the save and unsave callbacks.
 */
class MessageMenuItemListener(
    val menu: PostActionMenu<*>,
    val postId: Long,
    val channelId: Long,
    val workspaceId: Long,
    val secondaryId: Long,
    val channelList: List<Channel>,
    val title: CharSequence,
    val isPrivateChannel: Boolean,
    val isPinned: Boolean,
    val pinned: Boolean
) : OnMenuItemSelectedListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_move_to_channel -> {
                // The target is set before the dialog is shown, so it is already recorded when the
                // dialog appears.
                menu.moveTarget = PostActionMenu.ActionTarget(postId, channelId, workspaceId)

                // Only joined, non-archived channels are offered; if none match, the dialog still
                // opens with an empty array.
                val channels = channelList.filter { it.joined && !it.archived }
                SelectChannelDialog().apply {
                    withArguments("extras.channel_id" to channelId)
                    // The channel id goes in through withArguments, and the filtered channels are
                    // added to the same arguments as a Parcelable array. The cast relies on JVM
                    // array covariance, which holds only if Channel is Parcelable.
                    @Suppress("UNCHECKED_CAST")
                    arguments?.putParcelableArray(
                        "extras.channels",
                        channels.toTypedArray() as Array<Parcelable>
                    )
                }.show(menu.fragment.childFragmentManager, null)

                true
            }
            R.id.menu_close -> {
                menu.onMarkActive(postId, channelId, workspaceId)
                true
            }
            R.id.menu_open -> {
                menu.onMarkDone(postId, channelId, workspaceId)
                true
            }
            R.id.menu_mark_unread -> {
                menu.onPostSaveChanged(postId, channelId, workspaceId, secondaryId)
                true
            }
            R.id.menu_mark_read -> {
                menu.onPostMoved(postId, channelId, workspaceId, secondaryId)
                true
            }
            R.id.menu_delete -> {
                // Stored before the confirmation dialog opens; isPrivateChannel picks which dialog
                // variant is created.
                menu.deleteTarget = PostActionMenu.ActionTarget(postId, channelId, workspaceId)

                ConfirmationDialog.newInstance(
                    if (isPrivateChannel) 15 else 1
                ).show(menu.fragment.childFragmentManager, null)

                true
            }
            R.id.menu_get_link -> {
                // The link is built from the workspace, channel and post ids; the task-share
                // branch builds its link the same way.
                val url = TwistUrls.buildChannelUrl(workspaceId, channelId, postId)
                val activityContext = menu.fragment.requireActivity()
                CommonUtils.copyToClipboard(activityContext, url)
                FeedbackHelper.showFragmentToastResWithDuration(
                    menu.fragment,
                    R.string.snackbar_message_link_copied,
                    0
                )
                true
            }
            R.id.menu_mark_active -> {
                menu.onMarkActiveRequested(postId, channelId, workspaceId)
                true
            }
            R.id.menu_mark_done -> {
                menu.onMarkDoneRequested(postId, channelId, workspaceId)
                true
            }
            // Save and unsave make the same call with the same arguments, so the callback cannot
            // tell them apart by item id and gets only the captured pinned value.
            R.id.menu_save_thread -> {
                menu.onPinChanged(postId, channelId, workspaceId, pinned)
                true
            }
            R.id.menu_unsave_thread -> {
                menu.onPinChanged(postId, channelId, workspaceId, pinned)
                true
            }
            // Pin and unpin share one branch; the direction comes from isPinned, not from which
            // item was tapped.
            R.id.menu_pin_thread, R.id.menu_unpin_thread -> {
                if (!isPinned) {
                    // Only a limited number of posts can be pinned per channel
                    val postCount = Twist.getFileStore().getChannelPosts(channelId).run {
                        @Suppress("UNCHECKED_CAST")
                        (CursorReader.readRecordList(this) as ArrayList<Post>).count { it.pinned }
                    }

                    if (postCount >= MAX_PINNED_POSTS) {
                        FeedbackHelper.showFragmentToastResWithDuration(
                            menu.fragment,
                            R.string.snackbar_message_pinned_post_limit,
                            -1
                        )
                        return true
                    }
                }

                // Reached when unpinning, or when pinning under the limit; the toast text follows
                // isPinned as captured at construction.
                menu.onReadStateChanged(postId, channelId, workspaceId, isPinned)
                FeedbackHelper.showFragmentToastResWithDuration(
                    menu.fragment,
                    if (isPinned) R.string.snackbar_message_post_unpinned
                    else R.string.snackbar_message_post_pinned,
                    -1
                )

                true
            }
            R.id.menu_set_post_title -> {
                // The dialog opens prefilled with the current title, and the target records which
                // post it belongs to.
                menu.updateTitleTarget = PostActionMenu.ActionTarget(postId, channelId, workspaceId)
                EditTextDialog.show(
                    menu.fragment.childFragmentManager,
                    2,
                    title.toString(),
                    menu.fragment.getString(R.string.dialog_title_edit_post_title),
                    null,
                    menu.fragment.getString(R.string.dialog_helper_edit_post_title),
                    menu.fragment.getString(R.string.dialog_hint_edit_post_title),
                    null
                )
                true
            }
            R.id.menu_thread_email -> {
                // Starts the email activity for this thread, using the post, channel and workspace
                // ids.
                val ctx = menu.fragment.requireContext()
                val intent = EmailLoopInActivity.IntentFactory.createIntent(
                    ctx,
                    postId,
                    channelId,
                    workspaceId,
                    -1L,
                    "THREAD"
                )

                menu.fragment.startActivity(intent)

                true
            }
            R.id.menu_todoist_task -> {
                // Shares a task built from the post title and its channel link.
                val postLink = TwistUrls.buildChannelUrl(workspaceId, channelId, postId)
                TodoistHelper.shareTaskToTodoist(
                    menu.fragment.requireContext(),
                    title.toString(),
                    postLink
                )

                true
            }
            // Unlike most items, this goes straight to the engine's sync manager rather than
            // through a menu callback.
            R.id.menu_follow_thread, R.id.menu_unfollow_thread -> {
                // The item says which: follow or unfollow, on the engine's sync manager.
                Twist.getEngine(menu.fragment.requireContext()).syncManager
                    .markPostFollowed(postId, channelId, workspaceId, item.itemId == R.id.menu_follow_thread, 1)
                true
            }
            R.id.menu_unmute_thread -> {
                menu.onPostRestored(postId, channelId, workspaceId)
                true
            }
            // Opens a second sheet of mute options with no alert items and no pins. Its selections
            // go to an OverflowItemClickListener bound to the same post.
            R.id.menu_mute_thread -> {
                val title = menu.fragment.getString(R.string.bottom_sheet_mute_title)
                val subtitle = menu.fragment.getString(R.string.bottom_sheet_mute_subtitle)
                val listener = OverflowItemClickListener(menu, postId, channelId, workspaceId)

                menu.showBottomSheet(
                    resId = R.menu.mute_options,
                    alertItemIds = emptySet(),
                    title = title,
                    subtitle = subtitle,
                    hasPins = false,
                    listener = listener
                )

                true
            }
            else -> false
        }
    }

    companion object {

        /**
         * Per-channel pin limit; it is checked only when pinning, so unpinning always goes
         * through.
         */
        private const val MAX_PINNED_POSTS = 2
    }
}
