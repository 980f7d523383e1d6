package com.zallano.ui.fragments

import app.chat.messages.PostItemBuilder
import app.conversation.menu.PostActionMenu
import app.engine.Engine
import app.markdown.MarkupProcessor
import app.model.Channel
import app.model.LinkType
import app.notifications.ConversationPolicy
import app.onboarding.SessionStorage
import app.permission.PermissionChecker
import app.permission.rule.Action2
import app.sync.SyncService
import app.ui.adapters.FeedAdapter
import app.ui.base2.ErrorMenuController
import app.ui.base2.ToolbarFragment
import app.util2.SnippetFormatter
import app.util2.SystemMessageFactory
import app.viewmodel.ChannelAddCoroutine
import app.viewmodel.ChannelDetailConfigureCoroutine
import app.viewmodel.ChannelDetailConfigurer
import app.viewmodel.ChannelDetailViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import text.reference.ReferenceProviders

/*
 * ChannelDetailFragment reads its view model, the channel's permission policy, the engine and its
 * menu helpers under these names; each is the member that does that job under another name.
 */

// The view model's ids and helpers (latestId is the signed-in user: ClickDispatcher starts the
// channel screens for that user with it).
internal var ChannelDetailViewModel.currentUserId: Long
    get() = latestId
    set(value) { latestId = value }
internal var ChannelDetailViewModel.referenceProviders: Map<LinkType, ReferenceProviders>?
    get() = providers
    set(value) { providers = value }
internal val ChannelDetailViewModel.markupProcessor: MarkupProcessor get() = realtimeClient
internal val ChannelDetailViewModel.sessionStorage: SessionStorage get() = connectivityChecker
internal var ChannelDetailViewModel.workspaceUsers: SystemMessageFactory
    get() = channelLoader
    set(value) { channelLoader = value }
internal var ChannelDetailViewModel.userNameFormatter: SnippetFormatter
    get() = postLoader
    set(value) { postLoader = value }
internal var ChannelDetailViewModel.snippetFormatter: PostItemBuilder
    get() = syncCoordinator
    set(value) { syncCoordinator = value }
internal var ChannelDetailViewModel.itemMapper: ChannelDetailViewModel.ErrorStateFactory
    get() = stateFactory
    set(value) { stateFactory = value }
internal val ChannelDetailViewModel.channelState: LiveData<ChannelDetailViewModel.LoadState> get() = loadState
internal val ChannelDetailViewModel.loadingState: LiveData<ChannelDetailViewModel.LoadState> get() = loadState

/** A null view state closes a standalone screen (EmptyStateObserver): set after leaving the channel. */
internal val ChannelDetailViewModel.finishEvent: MutableLiveData<ChannelDetailViewModel.ViewState> get() = viewStateMediator
internal fun ChannelDetailViewModel.setArchived(archived: Boolean) = setSubscribed(archived)

// The broadcasts the screen follows while it lives: the channel's own changes reload it, its
// threads' changes reload the list, a channel created offline gets its real id.
internal suspend fun ChannelDetailViewModel.observeChannel(workspaceId: Long, channelId: Long) =
    ChannelDetailConfigureCoroutine(this, workspaceId, channelId)()
internal suspend fun ChannelDetailViewModel.observeThreads(workspaceId: Long, channelId: Long) =
    ChannelDetailConfigurer(this, workspaceId, channelId).configure()
internal suspend fun ChannelDetailViewModel.observeMembers(workspaceId: Long, channelId: Long) =
    ChannelAddCoroutine(this, workspaceId, channelId).run()

// The channel's permission policy, by menu item (the rows of the channel information screen,
// app.loaders.ChannelInfoLoader, ask the same rules: email while writable and online, link for a
// stored channel, archive while not archived, leave with Manage, delete with Write).
internal val ConversationPolicy.isReadOnly: Boolean get() = showBadge
internal val ConversationPolicy.canSearch: Boolean get() = playSound
internal val ConversationPolicy.canMarkAllRead: Boolean get() = vibrate
internal val ConversationPolicy.canViewInformation: Boolean get() = isPremium
internal val ConversationPolicy.canManageMembers: Boolean get() = isMuted
internal val ConversationPolicy.canCopyLink: Boolean get() = hasUnread
internal fun ConversationPolicy.canLeave(): Boolean = hasUnreadItems()
internal fun ConversationPolicy.canArchive(): Boolean = canNotify()
internal val ConversationPolicy.role: PermissionChecker<Action2> get() = store
internal val ConversationPolicy.workspace: Engine get() = app
internal fun <A> PermissionChecker<A>.isAllowed(action: A): Boolean = allows(action)
internal fun Engine.isEmailLoopInEnabled(): Boolean = isNetworkConnected()

// The engine's channel requests (SyncService is the one processor).
internal val Engine.dataManager: SyncService get() = apiClient
internal fun SyncService.deleteChannel(workspaceId: Long, channelId: Long, priority: Int) =
    removeChannel(workspaceId, channelId, priority)
internal fun SyncService.fetchChannelThreads(workspaceId: Long, channelId: Long, priority: Int) =
    loadOldPosts(workspaceId, channelId, priority)

internal val ToolbarFragment.toolbarHelper: ErrorMenuController get() = helper
internal fun ErrorMenuController.onPrepareOptionsMenu() = updateErrorMenu()

/** Opens the post menu of a list row, as InboxPostMenu.bindMessageItem does for the inbox. */
internal fun bindMessageItem(delegate: PostActionMenu<*>, item: FeedAdapter.AdapterItem, channels: List<Channel>, archived: Boolean) {
    val isDraft = item.type == 3
    delegate.showPostMenu(item.workspaceId, item.channelId, item.postId, item.lastObjectIndex, item.postTitle,
        item.channelName, item.permissions, isDraft, true, isDraft, item.closed, item.muted, item.pinned,
        item.saved, archived, true, item.followed, channels)
}
