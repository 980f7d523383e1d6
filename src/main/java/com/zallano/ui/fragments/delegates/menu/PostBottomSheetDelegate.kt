/*
 * Drives the post menu for a fragment and holds the chosen post while the confirmation,
 * channel-picker and title dialogs opened from that menu are showing. showPostMenu picks the menu
 * group, header and hidden items. showMenuBottomSheet then builds the sheet and attaches
 * PostMenuPrepare and PostMenuItemSelected, which both receive this delegate. Dialog results come
 * back through handleDeleteResult, completeMove and handleTitleResult, and each of these runs its
 * hook and clears its pending target. saveTargets and the init block carry those targets across
 * state restoration, and subclasses supply the actual post operations.
 */
package com.zallano.ui.fragments.delegates.menu

import android.os.Bundle
import android.view.MenuItem
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.Channel
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.EditTextDialog
import com.zallano.ui.fragments.dialogs.SelectChannelDialog
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.ui.widgets.sheet.menu.MenuBottomSheet
import com.zallano.ui.widgets.sheet.menu.OnMenuItemSelectedListener
import com.zallano.ui.widgets.sheet.menu.OnPrepareMenuListener
import com.zallano.util.DateUtils
import com.zallano.util.FeatureFlag
import java.util.Date
import postmenu.PostMenuItemSelected
import postmenu.PostMenuPrepare

/**
 * The type bounds require the fragment to implement all three dialog listener interfaces, so the
 * dialogs can report back to it. Construct the delegate only while the fragment is attached,
 * because the isNewMobileLayout initializer calls requireContext, which throws otherwise.
 */
@Suppress("LeakingThis")
abstract class PostBottomSheetDelegate<T>(
        val fragment: T,
        val userId: Long,
        savedInstanceState: Bundle?
) where T : EngineFragment,
        T : ConfirmationDialog.ConfirmationDialogListener,
        T : SelectChannelDialog.SelectChannelDialogListener,
        T : EditTextDialog.EditTextDialogListener {

    /**
     * Read once at construction, so a change to the flag only affects delegates created
     * afterwards.
     */
    private val isNewMobileLayout = (fragment.requireContext().applicationContext as Twist).featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)

    /**
     * Pending targets for actions that wait on a dialog result, each null when nothing is pending.
     * They are declared before the init block, and Kotlin runs initializers in declaration order,
     * so they are set to null first and the values restored from savedInstanceState then stick.
     * Moving the init block above these lines would let the null initializers wipe the restored
     * targets.
     */
    internal var deleteTarget: ActionTarget? = null
    internal var moveTarget: ActionTarget? = null
    internal var titleTarget: ActionTarget? = null

    /**
     * Resource id of the menu to inflate, chosen by the subclass and by whether the post is a
     * draft.
     */
    protected abstract fun getPostMenuGroup(isDraft: Boolean): Int

    protected abstract fun deletePost(workspaceId: Long, channelId: Long, postId: Long)
    /**
     * Empty by default. It is reached only through handleDeleteResult with token 15, while token 1
     * goes to deletePost instead.
     */
    protected open fun onDeleteConfirmed(workspaceId: Long, channelId: Long, postId: Long) {
    }

    abstract fun onPostInChatSubscribed(workspaceId: Long, channelId: Long, postId: Long)
    abstract fun onPostMovedToChannel(workspaceId: Long, channelId: Long, postId: Long, toChannelId: Long)
    abstract fun onPostMovedToWorkspace(workspaceId: Long, channelId: Long, postId: Long, toWorkspaceId: Long)
    abstract fun onPostPinnedInChannel(workspaceId: Long, channelId: Long, postId: Long, isPinned: Boolean)

    /**
     * The destination channel comes before the source channel in the parameter list, matching the
     * order completeMove uses.
     */
    protected open fun movePost(workspaceId: Long, postId: Long, toChannelId: Long, channelId: Long) {
    }

    open fun onPostTitleChangedInChat(workspaceId: Long, channelId: Long, postId: Long) {
    }

    protected open fun renamePost(workspaceId: Long, channelId: Long, postId: Long, title: String) {
    }

    abstract fun onPostPriorityChanged(workspaceId: Long, channelId: Long, postId: Long, priority: Int)

    open fun onPostFollowedInChannel(workspaceId: Long, channelId: Long, postId: Long, isFollowing: Boolean) {
    }

    open fun onPostUnpinnedInChannel(workspaceId: Long, channelId: Long, postId: Long) {
    }

    open fun onPostPinned(workspaceId: Long, channelId: Long, postId: Long) {
    }

    open fun onPostArchived(workspaceId: Long, channelId: Long, postId: Long) {
    }

    open fun onPostMarkedRead(workspaceId: Long, channelId: Long, postId: Long, mark: Boolean) {
    }

    fun showPostMenu(workspaceId: Long, channelId: Long, postId: Long, creatorId: Long, lastObjectIndex: Long, postTitle: CharSequence, channelName: CharSequence?, date: Date, isArchived: Boolean, isObjectRead: Boolean, isAdmin: Boolean, isGuest: Boolean, isDraft: Boolean, isPinnedToTop: Boolean, isFollowed: Boolean, isMuted: Boolean, isPinnedToChannel: Boolean, isSaved: Boolean, isSystem: Boolean, isComment: Boolean, isSynced: Boolean, channels: List<Channel>) {
        val menuRes = getPostMenuGroup(isDraft)
        // On the new mobile layout the delete entry is hidden from this sheet. On the old layout
        // no extra items are hidden.
        val extraHiddenIds = if (isNewMobileLayout) {
            setOf(R.id.menu_delete)
        } else {
            emptySet<Int>()
        }
        val menuTitle = postTitle
        // Draft takes precedence over layout, so a draft on the new layout still shows the draft
        // label. Otherwise the new layout shows the channel name and throws
        // IllegalArgumentException if channelName is null, while the old layout shows the
        // formatted post date.
        val menuSubTitle = when {
            isDraft -> fragment.getString(R.string.post_draft)
            isNewMobileLayout -> requireNotNull(channelName)
            else -> DateUtils.formatDateCapitalized(fragment.requireContext(), date)
        }
        // Each listener gets only some of the flags: isFollowed goes only to the selection
        // listener, while isAdmin, isGuest and isMuted go only to the prepare listener.
        showMenuBottomSheet(menuRes, extraHiddenIds, menuTitle, menuSubTitle, prepareMenuListener = PostMenuPrepare(
                this, channels, creatorId, isArchived, isObjectRead, isAdmin, isGuest, isDraft, isPinnedToTop, isMuted, isPinnedToChannel, isSaved, isSystem, isComment, isSynced
        ), menuItemSelectedListener = PostMenuItemSelected(this, workspaceId, channelId, postId, lastObjectIndex, channels, postTitle, isDraft, isFollowed, isSaved, isSystem))
    }

    /**
     * isTintingEnabled switches icon display and icon tinting together. The fragment must be
     * attached to an activity, because requireActivity throws otherwise.
     */
    fun showMenuBottomSheet(menuRes: Int, hiddenItemIds: Set<Int>, title: CharSequence, subtitle: CharSequence, isTintingEnabled: Boolean = true, prepareMenuListener: OnPrepareMenuListener? = null, menuItemSelectedListener: OnMenuItemSelectedListener) {
        val activity = fragment.requireActivity()
        val sheet = MenuBottomSheet.create(activity, menuRes, hiddenItemIds).apply {
            menuView.setHeaderTitle(title)
            menuView.setHeaderSubTitle(subtitle)
            menuView.setIconEnabled(isTintingEnabled)
            menuView.setIconTintingEnabled(isTintingEnabled)
            // Read from resources on each call, so the value follows the resource qualifiers of
            // the current configuration.
            val isOverlay = fragment.resources.getBoolean(R.bool.bottomsheet_overlay_toolbar)
            sheetView.setOverlayToolbar(isOverlay)
            menuView.setHeaderTitleTextAppearance(R.style.TextAppearance_Twist_BottomSheet_Menu_Title_Medium)
            this.menuItemSelectedListener = menuItemSelectedListener
            this.prepareMenuListener = prepareMenuListener
        }
        sheet.show()
    }

    /**
     * Open so that subclasses can change which items count as follow toggles.
     */
    open fun isThreadFollowItem(item: MenuItem): Boolean {
        return item.itemId == R.id.menu_follow_thread || item.itemId == R.id.menu_unfollow_thread
    }

    // 1 and 15 are the request codes of the delete confirmations
    fun clearDeleteTarget(token: Int) {
        // Any other token leaves deleteTarget as it is, so dismissing an unrelated dialog does not
        // drop a pending delete.
        if (token == 1 || token == 15) {
            deleteTarget = null
        }
    }

    fun handleDeleteResult(token: Int) {
        // Either token clears the target afterwards, even when it was already null. Any other
        // token is ignored and the target is kept.
        when (token) {
            1 -> {
                deleteTarget?.let { deletePost(it.workspaceId, it.channelId, it.postId) }
                deleteTarget = null
            }
            15 -> {
                deleteTarget?.let { onDeleteConfirmed(it.workspaceId, it.channelId, it.postId) }
                deleteTarget = null
            }
        }
    }

    /**
     * Receives the channel chosen in the picker and passes the stored channelId as the source. The
     * target is cleared even when none was pending, so a repeated call does nothing.
     */
    fun completeMove(toChannelId: Long) {
        moveTarget?.let {
            movePost(it.workspaceId, it.postId, toChannelId, it.channelId)
        }
        moveTarget = null
    }

    /**
     * Only non-null targets are written, and each one writes all three of its keys. That full set
     * of keys is exactly what the init block checks for before restoring a target.
     */
    fun saveTargets(outState: Bundle) {
        deleteTarget?.let {
            outState.putLong(BUNDLE_EXTRA_WORKSPACE_ID_FOR_DELETE, it.workspaceId)
            outState.putLong(BUNDLE_EXTRA_CHANNEL_ID_FOR_DELETE, it.channelId)
            outState.putLong(BUNDLE_EXTRA_POST_ID_FOR_DELETE, it.postId)
        }
        moveTarget?.let {
            outState.putLong(BUNDLE_EXTRA_WORKSPACE_ID_FOR_MOVING, it.workspaceId)
            outState.putLong(BUNDLE_EXTRA_CHANNEL_ID_FOR_MOVING, it.channelId)
            outState.putLong(BUNDLE_EXTRA_POST_ID_FOR_MOVING, it.postId)
        }
        titleTarget?.let {
            outState.putLong(BUNDLE_EXTRA_WORKSPACE_ID_FOR_UPDATE_TITLE, it.workspaceId)
            outState.putLong(BUNDLE_EXTRA_CHANNEL_ID_FOR_UPDATE_TITLE, it.channelId)
            outState.putLong(BUNDLE_EXTRA_POST_ID_FOR_UPDATE_TITLE, it.postId)
        }
    }

    // 2 is the request code of the title edit
    fun handleTitleResult(token: Int, text: String) {
        // The rename runs only for token 2; for any other token both the target and the text are
        // ignored. After token 2 the target is cleared even if renamePost is the empty default.
        if (token == 2) {
            titleTarget?.let {
                renamePost(it.workspaceId, it.channelId, it.postId, text)
            }
            titleTarget = null
        }
    }

    /**
     * Identifies a post by workspace, channel and post id. As a data class it compares by value.
     */
    internal data class ActionTarget(val workspaceId: Long, val channelId: Long, val postId: Long)

    /**
     * Each action has its own set of keys, so all three pending targets can be saved in one bundle
     * without overwriting each other.
     */
    companion object {
        const val BUNDLE_EXTRA_WORKSPACE_ID_FOR_DELETE: String = "extras.workspace_id_for_delete"
        const val BUNDLE_EXTRA_CHANNEL_ID_FOR_DELETE: String = "extras.channel_id_for_delete"
        const val BUNDLE_EXTRA_POST_ID_FOR_DELETE: String = "extras.post_id_for_delete"
        const val BUNDLE_EXTRA_WORKSPACE_ID_FOR_MOVING: String = "extras.workspace_id_for_moving"
        const val BUNDLE_EXTRA_CHANNEL_ID_FOR_MOVING: String = "extras.channel_id_for_moving"
        const val BUNDLE_EXTRA_POST_ID_FOR_MOVING: String = "extras.post_id_for_moving"
        const val BUNDLE_EXTRA_WORKSPACE_ID_FOR_UPDATE_TITLE: String = "extras.workspace_id_for_update_title"
        const val BUNDLE_EXTRA_CHANNEL_ID_FOR_UPDATE_TITLE: String = "extras.channel_id_for_update_title"
        const val BUNDLE_EXTRA_POST_ID_FOR_UPDATE_TITLE: String = "extras.post_id_for_update_title"
    }

    init {
        if (savedInstanceState != null) {
            with(savedInstanceState) {
                // A target is restored only when all three of its keys exist; a partial set is
                // skipped without error. The -1 default of getLong cannot apply here because the
                // keys are present. So each require fails, throwing IllegalArgumentException, only
                // when -1 was actually stored.
                if (containsKey(BUNDLE_EXTRA_WORKSPACE_ID_FOR_DELETE)
                        && containsKey(BUNDLE_EXTRA_CHANNEL_ID_FOR_DELETE)
                        && containsKey(BUNDLE_EXTRA_POST_ID_FOR_DELETE)) {
                    val workspaceId = getLong(BUNDLE_EXTRA_WORKSPACE_ID_FOR_DELETE, -1L)
                    require(workspaceId != -1L) { "argument for key $BUNDLE_EXTRA_WORKSPACE_ID_FOR_DELETE - is invalid (-1)" }
                    val channelId = getLong(BUNDLE_EXTRA_CHANNEL_ID_FOR_DELETE, -1L)
                    require(channelId != -1L) { "argument for key $BUNDLE_EXTRA_CHANNEL_ID_FOR_DELETE - is invalid (-1)" }
                    val postId = getLong(BUNDLE_EXTRA_POST_ID_FOR_DELETE, -1L)
                    require(postId != -1L) { "argument for key $BUNDLE_EXTRA_POST_ID_FOR_DELETE - is invalid (-1)" }
                    deleteTarget = ActionTarget(
                            workspaceId,
                            channelId,
                            postId
                    )
                }
                if (containsKey(BUNDLE_EXTRA_WORKSPACE_ID_FOR_MOVING)
                        && containsKey(BUNDLE_EXTRA_CHANNEL_ID_FOR_MOVING)
                        && containsKey(BUNDLE_EXTRA_POST_ID_FOR_MOVING)) {
                    val workspaceId = getLong(BUNDLE_EXTRA_WORKSPACE_ID_FOR_MOVING, -1L)
                    require(workspaceId != -1L) { "argument for key $BUNDLE_EXTRA_WORKSPACE_ID_FOR_MOVING - is invalid (-1)" }
                    val channelId = getLong(BUNDLE_EXTRA_CHANNEL_ID_FOR_MOVING, -1L)
                    require(channelId != -1L) { "argument for key $BUNDLE_EXTRA_CHANNEL_ID_FOR_MOVING - is invalid (-1)" }
                    val postId = getLong(BUNDLE_EXTRA_POST_ID_FOR_MOVING, -1L)
                    require(postId != -1L) { "argument for key $BUNDLE_EXTRA_POST_ID_FOR_MOVING - is invalid (-1)" }
                    moveTarget = ActionTarget(
                            workspaceId,
                            channelId,
                            postId
                    )
                }
                if (containsKey(BUNDLE_EXTRA_WORKSPACE_ID_FOR_UPDATE_TITLE)
                        && containsKey(BUNDLE_EXTRA_CHANNEL_ID_FOR_UPDATE_TITLE)
                        && containsKey(BUNDLE_EXTRA_POST_ID_FOR_UPDATE_TITLE)) {
                    val workspaceId = getLong(BUNDLE_EXTRA_WORKSPACE_ID_FOR_UPDATE_TITLE, -1L)
                    require(workspaceId != -1L) { "argument for key $BUNDLE_EXTRA_WORKSPACE_ID_FOR_UPDATE_TITLE - is invalid (-1)" }
                    val channelId = getLong(BUNDLE_EXTRA_CHANNEL_ID_FOR_UPDATE_TITLE, -1L)
                    require(channelId != -1L) { "argument for key $BUNDLE_EXTRA_CHANNEL_ID_FOR_UPDATE_TITLE - is invalid (-1)" }
                    val postId = getLong(BUNDLE_EXTRA_POST_ID_FOR_UPDATE_TITLE, -1L)
                    require(postId != -1L) { "argument for key $BUNDLE_EXTRA_POST_ID_FOR_UPDATE_TITLE - is invalid (-1)" }
                    titleTarget = ActionTarget(
                            workspaceId,
                            channelId,
                            postId
                    )
                }
            }
        }
    }

}
