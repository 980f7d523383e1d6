package com.zallano.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.conversation.menu.PostDetailActionMenu
import app.onboarding.InstallationInfo
import app.onboarding.LaunchCounter
import app.notification.NativeNotificationManager
import app.permission.PermissionRules
import app.permission.rule.Operation
import app.permission.rule.WorkspaceSession
import app.permission.rule.WorkspaceRule
import app.permissions.ui.PermissionRequester
import app.references.ReferenceViewModel
import app.util2.NightModeState
import com.zallano.Twist
import com.zallano.db.loader.LoaderData
import com.zallano.db.loader.PostDetailLoader
import com.zallano.model.Channel
import com.zallano.model.User
import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.ui.fragments.composer.asUser2Map
import com.zallano.ui.widgets.reactions.ReactionData
import com.zallano.util.ReactionUtils
import com.zallano.ui.widgets.reactions.toReactionType
import io.melnolor.recyclerviewext.dividers.Dividers
import permission.PermissionSet
import ui.sticky.StickyHeaderHelper

// The helpers and results the post screen (PostDetailFragment) works with, under the names it calls them by.

/** The loader's result lacks the post or the comment asked for (only the extras saying which came back). */
fun LoaderData<*>.isIncomplete(): Boolean = hasNoItems()

fun LoaderData<*>.needs(key: String): Boolean = getExtraBoolean(key)

/** What is missing can be fetched: the post or the comment asked for. */
fun LoaderData<*>.canBeFetched(): Boolean = needs("extras.need_post") || needs("extras.need_comment")

/** The channel the loader shows as a preview: null once joined (or cleared to reload an unarchived one). */
var PostDetailLoader.channel: PreviewChannel?
    get() = previewChannel?.let { PreviewChannel(this) }
    set(value) {
        if (value == null) previewChannel = null
    }

/** The loader's preview channel; ending the preview (joined) makes the next load read the member channel. */
class PreviewChannel(private val loader: PostDetailLoader) {
    var isPreview: Boolean
        get() = loader.previewChannel != null
        set(value) {
            if (!value) loader.previewChannel = null
        }
}

/** Reloads the post and its comments (also after a gap was asked for). */
fun PostDetailLoader.v() = forceRefresh()
fun PostDetailLoader.scheduleRefresh() = forceRefresh()

/** The row handlers' names for the screen's loaded state and its sheet of a row that failed or waits to send. */
val PostDetailFragment.dataHolder: PostChannelState? get() = postData
fun PostDetailFragment.showUnsyncedSheet(item: CommentsAdapter.AdapterItem, attachment: com.zallano.model.Attachment?) =
    showUnsyncedItemOptions(item, attachment)

val ListViews.recyclerView: RecyclerView get() = recycler
val ListViews.progressBar: View get() = progress
/** The app bar lifts (its shadow shows) once the list is scrolled away from the top. */
val ListViews.toolbarShadow: ToolbarShadow get() = ToolbarShadow(appBar)

class ToolbarShadow(private val appBar: View) {
    fun show(show: Boolean) {
        appBar.isActivated = show
    }
}

/** The scroll to the newest comment. */
fun StickyHeaderHelper.scrollToBottom() = restoreScroll()

val NightModeState.isNight: Boolean get() = nightMode
var NightModeState.themeChanged: Boolean
    get() = nightModeChanged
    set(value) { nightModeChanged = value }

fun PermissionRequester.onPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
    handlePermissionResult(requestCode, arrayOf(*permissions), grantResults)

/** Back from the settings screen: the download waiting in the bundle asks for the permission again. */
fun PermissionRequester.resumeDownload(bundle: Bundle?) {
    if (bundle != null) {
        requestPermissionIfNeeded(bundle)
    }
}

/** The post's overflow menu; a user-mask system thread (PostChannelState.isMuted) gets no items, as the menu's last flag says. */
fun PostDetailActionMenu.showPostActions(
    workspaceId: Long, channelId: Long, postId: Long, inboxId: Long, title: CharSequence, postTitle: CharSequence?,
    permissions: PermissionSet, isDraft: Boolean, canEmail: Boolean, isRoot: Boolean, isClosed: Boolean, isMuted: Boolean,
    isPinned: Boolean, isSaved: Boolean, isRead: Boolean, isUserMask: Boolean, isFollowed: Boolean, channels: List<Channel>
) = showPostMenu(workspaceId, channelId, postId, inboxId, title, postTitle, permissions.operations, isDraft, canEmail, isRoot,
    isClosed, isMuted, isPinned, isSaved, isRead, !isUserMask, isFollowed, channels.map { it.toMenuChannel(fragment.currentUserId) })

/** A channel of the loader as the menu's move dialog lists it (joined: the user is a member). */
fun Channel.toMenuChannel(currentUserId: Long): app.model.Channel = app.model.Channel(modelId, workspaceId, name, description,
    creator, created, userIds, userIds?.size, color, archived, open, version, userIds?.contains(currentUserId) == true,
    defaultUsers, defaultGroups, useDefaultRecipients)

@Suppress("UNCHECKED_CAST")
val PermissionSet.operations: PermissionRules<Operation> get() = rules as PermissionRules<Operation>

/** What the user may do with the thread. */
fun common.AppUtils.permissionsOf(session: WorkspaceSession): PermissionSet = PermissionSet(WorkspaceRule<Operation>(session))

/** The reactions the user already gave on a row (the picker marks them). */
fun ReactionUtils.selectedReactions(reactions: ReactionData?): Array<String> = getSelectedReactionNames(reactions)

/** The post screen's name for setting up the mention suggestions (configure) with the loader's users. */
fun ReferenceViewModel.update(userId: Long, workspaceId: Long, users: Map<Long, User>?, channelUserIds: LongArray?) =
    configure(userId, workspaceId, users.asUser2Map(), channelUserIds)

/** The app's launch count and the rating prompt's first launch time. */
val Twist.launchCounter: LaunchCounter get() = pushManager
fun LaunchCounter.count(): Int = getCount()
/** The install time stands for the first launch (the rating prompt waits 72 hours after it). */
val Twist.ratingPreferences: InstallationInfo get() = installationInfo
val InstallationInfo.firstLaunchTime: Long
    get() = (installTimePreference.getValue(this, InstallationInfo.properties[0]) as Number).toLong()

/** A post shown on screen has its notifications cleared. */
fun NativeNotificationManager.clearPost(workspaceId: Long, channelId: Long, postId: Long) =
    clearNativeNotifications(null, workspaceId, channelId, postId, null, null, null, null)

val Twist.connectionMonitor: Twist get() = this
fun Twist.isConnected(): Boolean = isOnline

/**
 * The screens' divider rule. Built with the post screen, rows get a divider unless the screen's rule hides it (it gets
 * the position and view type), on the last row, on the unread comment (its label takes the place) and above expanders
 * and placeholders. INSTANCE (the workspace invite channel list) puts a divider below every row.
 */
class DividerCondition(private val fragment: PostDetailFragment?, private val hideDivider: ((Int, Int) -> Boolean)?) : Dividers {
    override fun hasDivider(position: Int): Boolean {
        val fragment = fragment ?: return true
        val adapter = fragment.adapter
        if (position < 0 || position >= adapter.itemCount - 1 || fragment.unreadHolder.isUnread(position)) {
            return false
        }
        val nextType = adapter.getItemViewType(position + 1)
        if (nextType == CommentsAdapter.TYPE_EXPANDER || nextType == CommentsAdapter.TYPE_FAKE) {
            return false
        }
        return hideDivider?.invoke(position, adapter.getItemViewType(position)) != true
    }

    companion object {
        @JvmField
        val INSTANCE = DividerCondition(null, null)
    }
}

/** The unread label goes above the first unread comment. */
class UnreadDividerCondition(private val fragment: PostDetailFragment) : Dividers {
    override fun hasDivider(position: Int): Boolean = fragment.unreadHolder.isUnread(position)
}

/**
 * Hands the loaded rows to the list once the running animations ended: the list shows them, and the first load scrolls
 * to the highlighted comment.
 */
class ItemsUpdater(
    private val fragment: PostDetailFragment,
    private val items: List<CommentsAdapter.AdapterItem>,
    private val hasMoreComments: Boolean
) : RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
    override fun onAnimationsFinished() {
        val adapter = fragment.adapter
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
        fragment.flipper.j(adapter)
        fragment.flipper.l(hasMoreComments && items.isEmpty(), true)
        val state = fragment.stateHolder
        if (!state.scrolledInitially && items.isNotEmpty()) {
            state.scrolledInitially = true
            val highlighted = if (fragment.hasHighlightComment) {
                items.indexOfFirst { !it.post && it.modelId == fragment.currentCommentId }
            } else -1
            if (highlighted >= 0) {
                fragment.layoutManager.scrollToPositionWithOffset(highlighted, fragment.scrollToPositionOffset)
            }
        }
    }
}

/** A quick reaction picked in a row's menu sheet reacts on that row (the post is -1). */
class QuickReactionListener(private val fragment: PostDetailFragment, private val item: CommentsAdapter.AdapterItem) :
        (app.reactions.drawable.ReactionSource) -> Unit {
    override fun invoke(source: app.reactions.drawable.ReactionSource) {
        val reaction = source.toReactionType()
        fragment.onReactionClick(fragment.commentIdOf(item), item.reactionData, reaction.toReaction())
    }
}
