/*
 * Builds the full ChannelDetailViewModel State for one channel from local database reads. It first
 * reads the current user's type and the channel's posts (pinned ones included), drafts, unread
 * mentions and per-post model states, and turns them into snippets with resolved references. These
 * then become sorted adapter items, with an optional header row and a trailing loading or error
 * row. Finally a Mode is picked from the channel's archive and join status, the user's role and
 * the previous state's mode. The UserProvider is primed with every post, draft and
 * comment-attachment creator before its users are read, and those users and channels are written
 * into the view model's shared factories before any snippet or item is made. User ids gathered in
 * pendingSyncUserIds during priming are synced only after the State is complete.
 */
package com.zallano.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.Twist
import com.zallano.common.users.UserProvider
import com.zallano.db.DbMapper
import com.zallano.db.loader.LoaderUtils
import com.zallano.db.select
import com.zallano.model.InternalAppError
import com.zallano.model.ModelState
import com.zallano.model.util.ChannelPermissionManager
import com.zallano.ui.adapters.PostsAdapter
import com.zallano.util.EmojiUtils
import com.zallano.util.ModelUtils
import com.zallano.viewmodel.common.InboxAdapterItemComparator as PostItemDescendingComparator
import com.zallano.util.Snippet
import com.zallano.util.extractReferences
import com.zallano.util.getChannelIds
import com.zallano.util.getPostIds
import com.zallano.util.refreshReferenceNames
import com.zallano.viewmodel.ChannelDetailViewModel.ChannelState
import com.zallano.viewmodel.ChannelDetailViewModel.State
import com.zallano.viewmodel.ChannelDetailViewModel.State.Mode
import com.zallano.viewmodel.common.PaginationState

/**
 * Holds the inputs for one state load: channelState decides between the success path and the error
 * path, previousState is read only to keep a banner mode, and paginationState decides the trailing
 * row.
 */
internal class LoadChannelStateTask(
    private val workspaceId: Long,
    private val viewModel: AndroidViewModel,
    private val channelViewModel: ChannelDetailViewModel,
    private val channelState: ChannelState,
    private val previousState: State?,
    private val paginationState: PaginationState
) {

    /**
     * Runs every query on the calling thread and returns a finished State; a null user type or a
     * channelState without a channel yields an error state instead of a channel state.
     */
    fun invokeSuspend(): State {
        val dbAdapter = Twist.getDbAdapter()
        // Handed to the UserProvider's listener below and drained at the end of this method, after
        // the state has been built.
        val pendingSyncUserIds = mutableSetOf<Long>()
        // The provider is seeded from the workspace users read through the global Twist adapter,
        // while every later query goes through the view model's own adapter.
        val userProvider = UserProvider(workspaceId, DbMapper.readUserMap(dbAdapter.queryWorkspaceUsers(workspaceId))).apply {
            listener = LoadStateUserListener(pendingSyncUserIds)
        }
        val viewModelDbAdapter = channelViewModel.dbAdapter
        // Null means the query returned no readable first string; the same string is later
        // compared with "ADMIN" and "GUEST" to derive the role flags.
        val userType = DbMapper.readFirstString(
            viewModelDbAdapter.queryUserType(channelViewModel.minSyncId, channelViewModel.channelId)
        )
        val state: State = if (userType == null) {
            channelViewModel.stateFactory.createErrorState(InternalAppError.instance)
        } else {
            // A channel is only present for ChannelState.Success; every other case falls to the
            // error branch near the end of this method.
            val channel = (channelState as? ChannelState.Success)?.channel
            if (channel != null) {
                userProvider.prepareChannel(channel)

                // Regular posts are listed first, then pinned posts; distinctBy keeps the first
                // occurrence. Example: regular ids 5,3 and pinned ids 3,9 give 5,3,9, with post 3
                // taken from the regular query.
                val channelPosts = buildList {
                    addAll(DbMapper.readPosts(viewModelDbAdapter.queryPostsByChannel(channelViewModel.maxSyncId)))
                    addAll(DbMapper.readPosts(viewModelDbAdapter.database.select(
                        viewModelDbAdapter.postTables,
                        viewModelDbAdapter.postsColumns,
                        "posts.pinned=1 AND posts.channel_id=${channelViewModel.maxSyncId}",
                        groupBy = "posts._id",
                        orderBy = "posts.last_updated DESC"
                    )))
                }.distinctBy { it.modelId } // Eliminate possible duplicates

                // Each post is prepared before getAllUsers is called, so the user map read later
                // reflects every priming call made here.
                channelPosts.forEach(userProvider::preparePost)
                // Selects draft rows for this workspace and channel whose post_id is not -1 and
                // whose comment_id is -1, newest first, then fills in their attachments.
                val channelDrafts = LoaderUtils.fillDraftsAttachments(DbMapper.readDrafts(viewModelDbAdapter.database.select(
                    "drafts",
                    null,
                    "\n        drafts.workspace_id=${channelViewModel.minSyncId} \n        AND drafts.channel_id=${channelViewModel.maxSyncId} \n        AND drafts.post_id!=-1 \n        AND drafts.comment_id=-1\n        ",
                    orderBy = "drafts.last_updated DESC"
                )))
                // Drafts are primed in the same way as posts, before the user map is read.
                channelDrafts.forEach(userProvider::prepareDraft)
                // Ids of posts in this channel that have unread rows flagged with mentions=1;
                // these are passed to the item factory.
                val unreadMentionedPostIds = DbMapper.readIdSet(viewModelDbAdapter.database.select(
                    "post_unreads",
                    arrayOf("post_id"),
                    "workspace_id=${channelViewModel.minSyncId} AND channel_id=${channelViewModel.maxSyncId} AND mentions=1"
                ))
                // This one id list feeds the comment-attachment query and all four state queries
                // below, so they cover exactly the loaded posts.
                val channelPostIds = ModelUtils.getIds(channelPosts)
                // Keyed by post id; a post without an entry later gets null as its bundle when its
                // snippet is built.
                val commentAttachmentsBundles = DbMapper.readPostSnippetBundleMap(
                    viewModelDbAdapter.querySnippetCommentAttachments(channelPostIds)
                )
                // Creators of comment attachments are primed as well, so they are covered by
                // getAllUsers too.
                commentAttachmentsBundles.values.forEach { userProvider.prepareUser(it.creator) }
                // Ids of loaded posts whose model state is WAITING in this workspace and channel.
                val visiblePostIds = DbMapper.readIdSet(viewModelDbAdapter.queryPostModelStates(
                    channelViewModel.minSyncId,
                    channelViewModel.maxSyncId,
                    channelPostIds,
                    ModelState.WAITING
                ))
                // Ids of loaded posts whose model state is SENDING.
                val sendingPostsIds = DbMapper.readIdSet(viewModelDbAdapter.queryPostModelStates(
                    channelViewModel.minSyncId,
                    channelViewModel.maxSyncId,
                    channelPostIds,
                    ModelState.SENDING
                ))
                // Ids of loaded posts whose model state is FAIL; these three sets are passed
                // separately to createItems.
                val failedPostsIds = DbMapper.readIdSet(viewModelDbAdapter.queryPostModelStates(
                    channelViewModel.minSyncId,
                    channelViewModel.maxSyncId,
                    channelPostIds,
                    ModelState.FAIL
                ))
                // Ids returned by queryDraftsByPosts for the loaded posts, passed to the item
                // factory as draftPostIds.
                val draftPostIds = DbMapper.readIdSet(viewModelDbAdapter.queryDraftsByPosts(
                    channelViewModel.minSyncId,
                    channelPostIds
                ))

                // Active channels of the workspace; the same map feeds the factories, the State's
                // channel list and the permission manager's id list.
                val channels = DbMapper.readChannelMap(viewModelDbAdapter.queryActiveChannels(channelViewModel.minSyncId))
                // Read only after every prepare call above, so the map includes users primed by
                // posts, drafts and attachment creators.
                val allLatestUsers = userProvider.getAllUsers()
                // The factories are fields of the view model and keep these values after this
                // call; they must be set before snippetFactory and postsAdapterItemFactory are
                // used below.
                channelViewModel.systemMessageContentFactory.apply {
                    setChannels(channels)
                    users = allLatestUsers
                }
                channelViewModel.snippetFactory.users = allLatestUsers
                channelViewModel.postsAdapterItemFactory.apply {
                    this.channels = channels
                    this.users = allLatestUsers
                }

                // Keyed by post id. Draft snippets are written after post snippets, so a draft
                // with postId 7 replaces post 7's snippet in the map.
                val snippets: MutableMap<Long, Snippet> = mutableMapOf()
                channelPosts.forEach { post ->
                    val snippet = channelViewModel.snippetFactory.postSnippet(post, commentAttachmentsBundles[post.modelId], true)
                    snippets[post.modelId] = snippet
                }
                channelDrafts.forEach { draft ->
                    val snippet = channelViewModel.snippetFactory.draftSnippet(draft)
                    snippets[draft.postId] = snippet
                }

                // References from all snippets are gathered into one set, so a reference repeated
                // across snippets is looked up only once; only kinds in referenceProviders' keys
                // are extracted.
                val allReferences = snippets.values.flatMapTo(mutableSetOf()) { snippet ->
                    snippet.text.extractReferences(channelViewModel.referenceProviders.keys)
                }
                val referencedChannelsSyncIds = allReferences.getChannelIds()
                // When no channels or posts are referenced, the query is skipped and an empty map
                // is used; otherwise the ids are spread into the vararg query.
                val referencedChannels = if (referencedChannelsSyncIds.isEmpty()) {
                    emptyMap()
                } else {
                    DbMapper.readChannelMap(viewModelDbAdapter.queryChannelsByIds(*referencedChannelsSyncIds))
                }
                val referencedPostsSyncIds = allReferences.getPostIds()
                val referencedPosts = if (referencedPostsSyncIds.isEmpty()) {
                    emptyMap()
                } else {
                    DbMapper.readPostMap(viewModelDbAdapter.queryPostsByIds(*referencedPostsSyncIds))
                }
                // Reference names are refreshed from the latest users and the channels and posts
                // just looked up.
                val references = allReferences.refreshReferenceNames(allLatestUsers, referencedChannels, referencedPosts)

                val adapterItems: MutableList<PostsAdapter.AdapterItem> = mutableListOf()
                // Post items are sorted with the inbox comparator; lists of zero or one item are
                // left as they are.
                adapterItems.addAll(channelViewModel.postsAdapterItemFactory.createItems(
                    channelPosts,
                    channelDrafts,
                    unreadMentionedPostIds,
                    snippets,
                    references,
                    visiblePostIds,
                    sendingPostsIds,
                    failedPostsIds,
                    draftPostIds,
                    false
                ).toMutableList().also { postItems ->
                    if (postItems.size > 1) postItems.sortWith(PostItemDescendingComparator())
                })
                val newMobileLayoutEnabled = channelViewModel.newMobileLayoutEnabled
                // The header is added only in the new layout and only when at least one post item
                // exists; it is inserted at index 0 after sorting, so it stays first.
                if (newMobileLayoutEnabled && adapterItems.isNotEmpty()) {
                    val itemFactory = channelViewModel.postsAdapterItemFactory
                    val channelType = if (channel.isOpen) {
                        itemFactory.context.getString(R.string.channel_information_public_short)
                    } else {
                        itemFactory.context.getString(R.string.channel_information_private_short)
                    }
                    // Example: 3 user ids select the plural form for quantity 3 with counter set
                    // to 3, and that text fills the counter slot of the list title next to the
                    // public or private label.
                    val membersCount = channel.userIds.size
                    val membersCounter = Phrase.from(
                        itemFactory.context.resources.getQuantityString(R.plurals.channel_information_members_counter, membersCount)
                    ).put("counter", membersCount).format()
                    val headerSubtitle = Phrase.from(itemFactory.context.getString(R.string.channel_information_list_title))
                        .put("channel_type", channelType)
                        .put("counter", membersCounter)
                        .format()
                    // The header is an AdapterItem with id 0 that carries the channel name and the
                    // subtitle.
                    adapterItems.add(index = 0, PostsAdapter.AdapterItem(0, itemTitle = channel.name, infoText = headerSubtitle))
                }
                channelViewModel.postsAdapterItemFactory.apply {
                    // An Error pagination state always appends an error row, even to an empty
                    // list; a loading row is appended only when the list is non-empty and the
                    // state is not NoOlderData. Example: an empty list with any other state gets
                    // no trailing row, but a list holding only the header gets one.
                    when {
                        paginationState is PaginationState.Error -> adapterItems.add(createErrorItem())
                        paginationState != PaginationState.NoOlderData && adapterItems.isNotEmpty() -> adapterItems.add(createLoadingItem())
                    }
                }
                // Immutable snapshot that is shared by whichever State is built below.
                val items = adapterItems.toList()
                // True when the unread query for this channel returns at least one row.
                val hasUnreads = DbMapper.hasRows(viewModelDbAdapter.queryPostUnreadsByChannel(channelViewModel.maxSyncId))
                // Zero when the workspace has no default channel row, which then matches no
                // channel whose modelId is non-zero.
                val defaultChannelId = DbMapper.readLongOrZero(
                    viewModelDbAdapter.queryWorkspaceDefaultChannel(channelViewModel.minSyncId)
                )
                val stateFactory = channelViewModel.stateFactory
                val workspaceChannels = channels.values.toList()
                // Emoji spans are replaced in the channel name; the result is used both as the
                // state title and inside the archived panel text.
                val title = EmojiUtils.replaceEmojiSpans(channel.name)
                val isAdmin = userType == "ADMIN"
                val isGuest = userType == "GUEST"
                val isCreator = channel.creator == stateFactory.currentUserId
                val isDefaultChannel = channel.modelId == defaultChannelId
                // The permission manager receives the role string, every workspace channel id, the
                // default channel id and whether the channel is not joined.
                val permissionManager = ChannelPermissionManager(
                    stateFactory.context,
                    stateFactory.currentUserId,
                    userType,
                    ModelUtils.getIds(workspaceChannels),
                    defaultChannelId,
                    channel,
                    !channel.isJoined
                )
                // Archive status is checked before join status, so an archived channel the user
                // has not joined is still an archived mode. Example: a creator viewing an
                // archived, unjoined channel gets ARCHIVED_MUTABLE.
                when {
                    channel.isArchived && (isAdmin || isCreator) -> State(
                        Mode.ARCHIVED_MUTABLE, title, channel, hasUnreads,
                        emptyData = State.EmptyData(),
                        bottomPanelData = State.BottomPanelData(buttonTextResId = R.string.menu_channel_unarchive),
                        channelPermissionManager = permissionManager,
                        currentUserType = userType,
                        items = items,
                        users = allLatestUsers,
                        channels = workspaceChannels
                    )
                    // Users who are neither admin nor creator see text naming the channel instead
                    // of an unarchive button.
                    channel.isArchived -> State(
                        Mode.ARCHIVED, title, channel, hasUnreads,
                        emptyData = State.EmptyData(),
                        bottomPanelData = State.BottomPanelData(
                            Phrase.from(stateFactory.context, R.string.channel_unarchive_in_thread_text)
                                .put("channel_name", title)
                                .format()
                        ),
                        channelPermissionManager = permissionManager,
                        currentUserType = userType,
                        items = items,
                        users = allLatestUsers,
                        channels = workspaceChannels
                    )
                    // Both preview modes show the same button and differ only in their mode.
                    !channel.isJoined && (isAdmin || isCreator) -> State(
                        Mode.PREVIEW_MUTABLE, title, channel, hasUnreads,
                        emptyData = State.EmptyData(),
                        bottomPanelData = State.BottomPanelData(buttonTextResId = R.string.channel_preview_threads_list_button),
                        channelPermissionManager = permissionManager,
                        currentUserType = userType,
                        items = items,
                        users = allLatestUsers,
                        channels = workspaceChannels
                    )
                    !channel.isJoined -> State(
                        Mode.PREVIEW, title, channel, hasUnreads,
                        emptyData = State.EmptyData(),
                        bottomPanelData = State.BottomPanelData(buttonTextResId = R.string.channel_preview_threads_list_button),
                        channelPermissionManager = permissionManager,
                        currentUserType = userType,
                        items = items,
                        users = allLatestUsers,
                        channels = workspaceChannels
                    )
                    else -> {
                        // Reached only for joined, non-archived channels.
                        val previousMode = previousState?.mode
                        val wasBanner = previousMode == Mode.BANNER
                                || previousMode == Mode.BANNER_CREATOR
                                || previousMode == Mode.BANNER_ADMIN
                        // The banner stays once shown; otherwise it is offered to non-guests outside the default channel
                        val showBanner = wasBanner ||
                                !(isGuest || isDefaultChannel || !stateFactory.sessionStorage.hasFeature("threads_1"))
                        // Read from stateFactory here, while the header above used
                        // channelViewModel's flag; it is passed negated and picks the empty-state
                        // strings and illustrations.
                        val mobileLayout = stateFactory.newMobileLayoutEnabled
                        // Example: an admin outside the default channel, with the "threads_1"
                        // feature and no earlier banner, gets BANNER_ADMIN; a guest reaches a
                        // banner mode only if the previous mode was already a banner.
                        if (showBanner) {
                            when {
                                // Admin is checked first, so an admin who also created the channel
                                // gets BANNER_ADMIN, the only banner with the create-channel
                                // action; the creator and plain banners differ only in mode.
                                isAdmin -> State(
                                    Mode.BANNER_ADMIN, title, channel, hasUnreads, !mobileLayout,
                                    State.EmptyData(
                                        R.string.empty_threads_1_title,
                                        R.string.empty_threads_1_body,
                                        if (mobileLayout) R.string.empty_channel_button else R.string.empty_threads_button,
                                        R.string.empty_threads_1_button_create_channel,
                                        R.string.empty_threads_help_link,
                                        if (mobileLayout) R.drawable.img_threads_banner else R.drawable.img_threads_banner_old
                                    ),
                                    channelPermissionManager = permissionManager,
                                    currentUserType = userType,
                                    items = items,
                                    users = allLatestUsers,
                                    channels = workspaceChannels
                                )
                                isCreator -> State(
                                    Mode.BANNER_CREATOR, title, channel, hasUnreads, !mobileLayout,
                                    State.EmptyData(
                                        R.string.empty_threads_1_title,
                                        R.string.empty_threads_1_body,
                                        if (mobileLayout) R.string.empty_channel_button else R.string.empty_threads_button,
                                        R.string.empty_threads_1_button_join_channels,
                                        R.string.empty_threads_help_link,
                                        if (mobileLayout) R.drawable.img_threads_banner else R.drawable.img_threads_banner_old
                                    ),
                                    channelPermissionManager = permissionManager,
                                    currentUserType = userType,
                                    items = items,
                                    users = allLatestUsers,
                                    channels = workspaceChannels
                                )
                                else -> State(
                                    Mode.BANNER, title, channel, hasUnreads, !mobileLayout,
                                    State.EmptyData(
                                        R.string.empty_threads_1_title,
                                        R.string.empty_threads_1_body,
                                        if (mobileLayout) R.string.empty_channel_button else R.string.empty_threads_button,
                                        R.string.empty_threads_1_button_join_channels,
                                        R.string.empty_threads_help_link,
                                        if (mobileLayout) R.drawable.img_threads_banner else R.drawable.img_threads_banner_old
                                    ),
                                    channelPermissionManager = permissionManager,
                                    currentUserType = userType,
                                    items = items,
                                    users = allLatestUsers,
                                    channels = workspaceChannels
                                )
                            }
                        } else if (!isAdmin && !isCreator) {
                            // REGULAR and MUTABLE carry identical empty-state data and differ only
                            // in mode; MUTABLE is used when the user is an admin or the creator.
                            State(
                                Mode.REGULAR, title, channel, hasUnreads, !mobileLayout,
                                State.EmptyData(
                                    if (mobileLayout) R.string.empty_channel_title else R.string.empty_threads_title,
                                    if (mobileLayout) R.string.empty_channel_body else R.string.empty_threads_body,
                                    if (mobileLayout) R.string.empty_channel_button else R.string.empty_threads_button,
                                    helpResId = R.string.empty_threads_help_link_alt,
                                    illustrationResId = if (mobileLayout) R.drawable.img_threads_regular else R.drawable.img_threads_regular_old
                                ),
                                channelPermissionManager = permissionManager,
                                currentUserType = userType,
                                items = items,
                                users = allLatestUsers,
                                channels = workspaceChannels
                            )
                        } else {
                            State(
                                Mode.MUTABLE, title, channel, hasUnreads, !mobileLayout,
                                State.EmptyData(
                                    if (mobileLayout) R.string.empty_channel_title else R.string.empty_threads_title,
                                    if (mobileLayout) R.string.empty_channel_body else R.string.empty_threads_body,
                                    if (mobileLayout) R.string.empty_channel_button else R.string.empty_threads_button,
                                    helpResId = R.string.empty_threads_help_link_alt,
                                    illustrationResId = if (mobileLayout) R.drawable.img_threads_regular else R.drawable.img_threads_regular_old
                                ),
                                channelPermissionManager = permissionManager,
                                currentUserType = userType,
                                items = items,
                                users = allLatestUsers,
                                channels = workspaceChannels
                            )
                        }
                    }
                }
            } else {
                // When channelState is not an Error, appError is null and that null is passed to
                // createErrorState.
                val appError = (channelState as? ChannelState.Error)?.error
                channelViewModel.stateFactory.createErrorState(appError)
            }
        }
        // Runs after every branch, including the error states, and queues one LoadDataSyncAction
        // per collected id on the engine's sync manager.
        pendingSyncUserIds.forEach { pendingSyncUserId ->
            val engine = Twist.getEngine(viewModel.getApplication<Application>())
            LoadDataSyncAction(
                workspaceId = workspaceId,
                userId = pendingSyncUserId
            ).applySync(engine.syncManager)
        }
        // The returned state is the one chosen above; the sync calls do not change it.
        return state
    }
}
