package com.zallano.ui.fragments

import android.net.Uri
import androidx.fragment.app.Fragment
import com.zallano.engine.action.AnalyticsAction
import com.zallano.engine.action.EngineAction
import com.zallano.engine.action.SyncAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event
import com.zallano.engine.sync.SyncManager
import com.zallano.ui.activities.engine.EngineActivity
import com.zallano.ui.activities.RouterActivity
import com.zallano.util.UrlUtils
import com.zallano.util.parseAddress

// The post screen (PostDetailFragment) names its engine steps after what they do; they stand here as the
// ActionHolder's request and analytics steps, which read the screen's ids from the holder when they run.
typealias RemoveReactionTask = ActionHolderRequestRemoveReaction
typealias MarkReadTask = ActionHolderRequestMarkAsRead
typealias MarkUnreadTask = ActionHolderRequestMarkAsUnread
typealias StarPostTask = ActionHolderRequestMarkAsSaved
typealias MoveToInboxTask = ActionHolderRequestMarkActive
typealias MarkDoneTask = ActionHolderRequestMarkDone
typealias UnarchiveChannelTask = ActionHolderRequestMarkChannelArchive
typealias JoinChannelTask = ActionHolderRequestJoinChannel
typealias FetchPostTask = ActionHolderRequestPost
typealias FetchCommentTask = ActionHolderRequestHighlightedComment
typealias FetchLastCommentsTask = ActionHolderRequestLastComments
typealias FetchCommentsTask = ActionHolderRequestMissedUsers
typealias LoadGapTask = ActionHolderRequestCommentGap
typealias EditTitleTask = ActionHolderRequestUpdatePostTitle
typealias EditPostTask = ActionHolderRequestUpdatePost
typealias DeletePostTask = ActionHolderRequestRemovePost
typealias DeleteCommentTask = ActionHolderRequestRemoveComment
typealias RemoveAttachmentTask = ActionHolderRequestRemoveAttachment
typealias ThreadsAction = ActionHolderRequestMarkThreadsBannerAsSeen
typealias ShowErrorTask = ActionHolderAnalyticsError
typealias GapLoadedTask = ActionHolderAnalyticsDonePagination
typealias PostLoadedTask = ActionHolderAnalyticsDoneOpen

/** An edited comment's text and mentions (an edit without mentions clears them). */
fun EditCommentTask(commentId: Long, content: String, mentions: LongArray?) =
    ActionHolderRequestUpdateComment(commentId, content, mentions ?: LongArray(0))

/** A sync step of the post screen as an engine action (kind 0 is the only kind the screen makes). */
class ActionRunnable(private val step: (SyncManager) -> Unit, val kind: Int) : SyncAction {
    override fun applySync(manager: SyncManager) = step(manager)
}

/** An analytics step of the post screen (the open and pagination events) as an engine action. */
class StateRunnable(private val step: (AnalyticsManager) -> Unit, val kind: Int) : AnalyticsAction {
    override fun reportAnalytics(manager: AnalyticsManager) = step(manager)
}

/** The screen's first step: the post's open event starts timing (done by PostLoadedTask, cancelled by ShowErrorTask). */
class StartupTask(private val fragment: PostDetailFragment) : AnalyticsAction {
    override fun reportAnalytics(manager: AnalyticsManager) {
        manager.startWithDefaults(Event.Type.PostOpen(fragment.actionHolder.workspaceId, fragment.actionHolder.postId))
    }
}

/** A channel picked in the move dialog moves the post there (the menu keeps the post the move was asked for). */
class ChannelChangedRunnable(private val fragment: PostDetailFragment, private val channelId: Long, val kind: Int) : Runnable {
    override fun run() = fragment.bottomSheetDelegate.confirmMove(channelId)
}

/**
 * The screen's engine work: each action runs through the hosting EngineActivity's engine, each runnable at once.
 */
class PendingActions(private val fragment: Fragment) {
    fun enqueue(action: EngineAction) {
        val activity = fragment.activity as? EngineActivity ?: throw IllegalStateException("run sync action without activity")
        activity.performAction(action)
    }

    fun enqueue(action: Runnable) = action.run()

    fun observe(action: EngineAction) = enqueue(action)
}

val PostDetailFragment.pendingActions: PendingActions get() = PendingActions(this)

/** The ActionHolder's requests go through the same queue. */
val PostDetailFragment.delegate: PendingActions get() = pendingActions

/** The open event is confirmed as not local: the post or its comments are being fetched. */
fun ActionHolder.startLoading() = analyticsConfirmAsNotLocalOpen()

fun ActionHolder.perform(action: (SyncManager) -> Unit) = runSyncAction(action)

/** The thread's address. */
fun ActionHolder.getPostLink(): String = UrlUtils.buildThreadUrl(postId, channelId, workspaceId)

/** Opens a referenced channel or thread of this workspace through the router. */
fun ActionHolder.openReference(channelId: Long = 0L, threadId: Long = 0L) {
    val url = UrlUtils.buildUrl(this.workspaceId, channelId, threadId, 0L, 0L, 0L)
    val address = Uri.parse(url).parseAddress() ?: return
    fragment.startActivity(RouterActivity.createIntent(context, address))
}

/** What the post screen's loader delivers: the comment rows with the users, groups and the post's extras. */
typealias PostDetailResult = com.zallano.db.loader.LoaderData<com.zallano.ui.adapters.CommentsAdapter.AdapterItem>

/** The composers as the post screen casts them (any holder). */
typealias AnySubmitComposer = com.zallano.ui.util.composer.core.SubmitComposer<*>
typealias AnyReferenceComposer = com.zallano.ui.util.composer.core.ReferenceComposer<*>

/** The menus of a row's sheet: which items a synced row offers, which a row that failed or waits to send offers. */
typealias ItemMenuFilter = MenuItemVisibilityUpdater2
typealias UnsyncedMenuFilter = MenuItemVisibilityUpdater
