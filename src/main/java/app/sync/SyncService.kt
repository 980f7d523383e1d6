/*
 * Turns the app's sync requests (loading, sending, marking, archiving, muting and removing
 * workspaces, channels, posts, conversations and users) into tasks run on the shared executor, and
 * holds helpers that write to the local database directly. Most request methods build a short
 * label and pass a task carrying this service to executor.execute, so they return at once and the
 * work runs later on the executor. Construction first builds a DependencyContainer, then in init
 * the SyncScheduler that owns the processors, and the database's caches are pointed at those
 * processors. loadAll drives the first load by checking InitialLoadStore flags and queuing only
 * the loads not yet done. The companion functions are steps that tasks and Java callers use to
 * change rows, broadcast events and schedule upload tickets.
 */
package app.sync

import app.sync.SyncErrorHandler
import app.AppLog
import de.ApiClient
import app.cache.file.CacheStore
import app.comet.ResultCallback
import app.connectivity.ConnectivityReceiver
import app.database.ChatRepository
import app.database.CursorReader
import app.engine.EventBroadcaster
import app.engine.EventExecutor
import app.engine.EventSink
import yd.MimeTypeUtils as MimeTypeLookup
import app.model.Attachment
import app.model.AttachmentInfo
import app.model.Channel
import com.zallano.model.Draft
import app.model.FileTooBigError
import app.model.SendStatus
import app.onboarding.DefaultIdStore
import app.onboarding.OnboardingState
import app.onboarding.SessionStorage
import app.request.DependencyContainer
import app.request.DependencyProvider
import com.zallano.engine.idle.Idleable
import app.sync.SyncManager.*
import app.util2.ExperimentOverrides
import app.util.extensions.AppUtils
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.File
import java.util.LinkedHashMap
import kotlinx.coroutines.asCoroutineDispatcher

class SyncService(
    executor: EventExecutor,
    apiClient: ApiClient,
    @JvmField val appState: DefaultIdStore,
    authorizationState: OnboardingState,
    syncState: InitialLoadStore,
    objectMapper: ObjectMapper,
    @JvmField val ticketObjectMapper: ObjectMapper,
    @JvmField val store: EventSink,
    @JvmField val db: ChatRepository,
    sessionStorage: SessionStorage,
    connectivityReceiver: ConnectivityReceiver,
    analytics: EventBroadcaster,
    featureFlagManager: ExperimentOverrides,
    cacheManager: CacheStore,
    integrationsFileCacheManager: CacheStore,
    @JvmField val inboxZeroLimit: Int
) : SyncManager(executor, analytics, apiClient, db, sessionStorage, syncState), Idleable {

    /**
     * Wraps the analytics broadcaster in a SyncErrorHandler; the dependency container below
     * receives this wrapper, not the broadcaster itself.
     */
    @JvmField val analyticsBridge = SyncErrorHandler(analytics)

    /**
     * Built during construction from the constructor arguments, this service itself and a
     * coroutine dispatcher backed by the same executor, so coroutine work in the container shares
     * the executor's threads with the queued tasks. It has to exist before init runs, because the
     * scheduler takes it. Kotlin runs property initializers and init blocks in declaration order.
     */
    @JvmField val attachmentProcessor: DependencyProvider =
        DependencyContainer(
            appState,
            authorizationState,
            syncState,
            sessionStorage,
            store,
            analyticsBridge,
            objectMapper,
            ticketObjectMapper,
            this,
            cacheManager,
            integrationsFileCacheManager,
            db,
            featureFlagManager,
            executor.asCoroutineDispatcher()
        )

    init {
        // syncController is a SyncManager field assigned here. controller, isSyncing,
        // notifyListenersOfChange and createAttachmentFromFile all read it, so none of them may
        // run before this line. The scheduler gets the same container as attachmentProcessor, plus
        // the connectivity receiver.
        syncController = SyncScheduler(apiClient, store, sessionStorage, attachmentProcessor, connectivityReceiver)
        // Hands the database the scheduler's processors as its caches. notifyListenersOfChange
        // walks the same processors property on the scheduler.
        db.caches = syncController.processors
    }

    /** The scheduler under the name the Kotlin tasks use. */
    val controller: SyncScheduler get() = syncController

    /**
     * Returns the scheduler's isIdle flag as it is; the Idleable check below is answered through
     * this getter.
     */
    val isSyncing: Boolean
        get() {
            return syncController.isIdle
        }

    override fun isIdle() = isSyncing

    /** Sends the tickets stored in sync_tasks again (loadQuery), under the names Engine and the upload task use. */
    fun flush() = loadQuery()

    /**
     * flush, flushPending and processQueue all end in loadQuery, which queues one
     * SyncReloadTickets per call, so two calls queue two reload tasks.
     */
    override fun flushPending() = loadQuery()

    /** Sends the stored tickets again after a local discard (loadQuery). */
    fun processQueue() = loadQuery()

    /** The stored tickets (tickets()) under the name the reload and the comment sync call. */
    override fun getPendingJobs() = tickets()

    /** The inbox and post change broadcasts (as the com SyncManager's notices) under the names the Java requests call. */
    fun setWorkspaceState(workspaceId: Long, mask: Int) = EventBroadcaster.sendInboxUpdatedWithDefaults(analytics, workspaceId, -1L, false, 0)
    /**
     * A null postId is sent as -1. For example, setChannelState(3, null, m) broadcasts an inbox
     * update for workspace 3 with post -1 and false. setConversationState differs only by passing
     * true, and setWorkspaceState always sends -1 as the post id.
     */
    fun setChannelState(workspaceId: Long, postId: Long?, mask: Int) = EventBroadcaster.sendInboxUpdatedWithDefaults(analytics, workspaceId, postId ?: -1L, false, 0)
    fun setConversationState(workspaceId: Long, postId: Long?, mask: Int) = EventBroadcaster.sendInboxUpdatedWithDefaults(analytics, workspaceId, postId ?: -1L, true, 0)
    /**
     * Unlike the three methods above, post changes go through broadcastUpdate with the workspace,
     * channel and post ids.
     */
    fun setPostState(workspaceId: Long, channelId: Long, postId: Long, mask: Int) = analytics.broadcastUpdate(workspaceId, channelId, postId)

    /**
     * Sets the scheduler's active flag to true; nothing in this file sets it back to false.
     */
    fun markSyncReady() {
        syncController.active = true
    }

    /**
     * Queues a ReloadTask for the workspace. The callback travels inside the task and is not
     * invoked here.
     */
    fun processWorkspaceAdded(workspaceId: Long, callback: ResultCallback?) {
        val activity = "processWorkspaceAdded: $workspaceId"
        executor.execute(ReloadTask(activity, this, workspaceId, callback))
    }

    /**
     * Queues RemoveWorkspaceTask with the callback; unlike leaveWorkspace, it carries no user id.
     */
    fun removeWorkspaceLocally(workspaceId: Long, callback: ResultCallback?) {
        val activity = "removeWorkspaceLocally: $workspaceId"
        executor.execute(RemoveWorkspaceTask(activity, this, workspaceId, callback))
    }

    /**
     * LeaveWorkspaceTask takes no priority and no callback; the label records both ids, for
     * example leaveWorkspace: 3/8.
     */
    fun leaveWorkspace(workspaceId: Long, userId: Long) {
        val activity = "leaveWorkspace: $workspaceId/$userId"
        executor.execute(LeaveWorkspaceTask(activity, this, workspaceId, userId))
    }

    /**
     * The label embeds the draft's toString. The token is passed to CreateCommentTask unchanged
     * and may be null.
     */
    fun sendComment(comment: Draft, token: String?, priority: Int) {
        val activity = "sendComment: $comment"
        executor.execute(CreateCommentTask(activity, comment, token, this, priority))
    }

    /**
     * Unlike the methods around it, the label is the fixed string sendMessage, with no draft
     * details.
     */
    fun sendMessage(draft: Draft, priority: Int) {
        executor.execute(CreateMessageTask("sendMessage", draft, this, priority))
    }

    fun sendChannel(channel: Channel, priority: Int) {
        val activity = "sendChannel: ${channel.name}"
        executor.execute(CreateChannelTask(activity, channel, this, priority))
    }

    /**
     * AddUserTask takes email and name before this service, and workspaceId, priority and
     * channelIds after it, which differs from these parameters. channelIds may be null.
     */
    fun addUser(workspaceId: Long, email: String, name: String?, channelIds: LongArray?, priority: Int) {
        val activity = "addUser: $workspaceId/$email"
        executor.execute(AddUserTask(activity, email, name, this, workspaceId, priority, channelIds))
    }

    /**
     * Both channel-user tasks take channelId before workspaceId and put priority last. The label
     * records how many user ids were sent, not the ids themselves.
     */
    fun addChannelUsers(workspaceId: Long, channelId: Long, userIds: LongArray, priority: Int) {
        val activity = "addChannelUsers: $workspaceId/$channelId/${userIds.size}"
        executor.execute(AddChannelUsersTask(activity, this, channelId, userIds, workspaceId, priority))
    }

    fun removeChannelUsers(workspaceId: Long, channelId: Long, userIds: LongArray, priority: Int) {
        val activity = "removeChannelUsers: $workspaceId/$channelId/${userIds.size}"
        executor.execute(RemoveChannelUsersTask(activity, this, channelId, userIds, workspaceId, priority))
    }

    /**
     * Gives every processor the change through put2 on the calling thread before queuing
     * SyncTaskRemover, so the processors see the change before the removal task runs later on the
     * executor.
     */
    fun notifyListenersOfChange(processorId: Int, entityType: Long, entityId: Long) {
        for (handle in syncController.processors) {
            handle.put2(processorId, entityType, entityId)
        }
        executor.execute(SyncTaskRemover(this, processorId, entityType, entityId))
    }

    /**
     * SyncChannelRemoveUser takes channelId, userId, workspaceId and priority, in that order,
     * after this service.
     */
    fun removeChannelUser(workspaceId: Long, channelId: Long, userId: Long, priority: Int) {
        val activity = "removeChannelUser: $workspaceId/$channelId/$userId"
        executor.execute(SyncChannelRemoveUser(this, channelId, userId, workspaceId, priority))
    }

    fun removePost(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        val activity = "removePost: $postId"
        executor.execute(SyncPostRemove(this, postId, workspaceId, channelId, priority))
    }

    /**
     * MovePostToChannelTask gets both the current channelId and targetChannelId; the label records
     * only the source channel and the post.
     */
    fun movePostToChannel(workspaceId: Long, channelId: Long, postId: Long, targetChannelId: Long, priority: Int) {
        val activity = "movePostToChannel: $channelId/$postId"
        executor.execute(MovePostToChannelTask(activity, this, workspaceId, channelId, postId, targetChannelId, priority))
    }

    /**
     * RemoveChannelTask takes channelId before workspaceId, the reverse of this method's
     * parameters. Keep that order when editing.
     */
    fun removeChannel(workspaceId: Long, channelId: Long, priority: Int) {
        val activity = "removeChannel: $channelId"
        executor.execute(RemoveChannelTask(activity, this, channelId, workspaceId, priority))
    }

    /**
     * Unlike removeChannel, this takes a callback and no priority, and its task receives
     * workspaceId before channelId.
     */
    fun removeChannelLocally(workspaceId: Long, channelId: Long, callback: ResultCallback?) {
        val activity = "removeChannelLocally: $channelId"
        executor.execute(RemoveChannelLocallyTask(activity, this, workspaceId, channelId, callback))
    }

    fun markPostUnsaved(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        val activity = "markPostUnsaved: $postId"
        executor.execute(PostsUnsaveTask(activity, this, workspaceId, channelId, postId, priority))
    }

    fun markPostSaved(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        val activity = "markPostSaved: $postId"
        executor.execute(PostsSaveTask(activity, this, workspaceId, channelId, postId, priority))
    }

    /**
     * versionNumber is passed unchanged to PostsMarkUnreadTask, just ahead of priority.
     */
    fun markPostUnread(workspaceId: Long, channelId: Long, postId: Long, versionNumber: Long, priority: Int) {
        val activity = "markPostUnread: $postId"
        executor.execute(PostsMarkUnreadTask(activity, this, workspaceId, channelId, postId, versionNumber, priority))
    }

    /**
     * PostsMarkReadTask takes markAsRead right after the label and before this service. The same
     * flag appears in the label, for example markPostRead: 42/true.
     */
    fun markPostRead(workspaceId: Long, channelId: Long, postId: Long, versionNumber: Long, markAsRead: Boolean, priority: Int) {
        val activity = "markPostRead: $postId/$markAsRead"
        executor.execute(PostsMarkReadTask(activity, markAsRead, this, workspaceId, channelId, postId, versionNumber, priority))
    }

    fun markInboxPostUnarchive(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        val activity = "markInboxPostUnarchive: $workspaceId/$postId/$priority"
        executor.execute(InboxUnarchiveTask(activity, this, workspaceId, channelId, postId, priority))
    }

    fun markInboxPostArchive(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        val activity = "markInboxPostArchive: $workspaceId/$postId/$priority"
        executor.execute(InboxArchiveTask(activity, this, workspaceId, channelId, postId, priority))
    }

    /**
     * The archived flag sets the direction. setChannelArchived aside, both archiveConversation
     * overloads and unarchiveConversation below come through here with true or false.
     */
    fun markConversationArchive(workspaceId: Long, conversationId: Long, archived: Boolean, priority: Int) {
        val activity = "markConversationArchive: $conversationId"
        executor.execute(ArchiveConversationTask(activity, this, workspaceId, conversationId, archived, priority))
    }

    fun markChannelArchive(workspaceId: Long, channelId: Long, archived: Boolean, priority: Int) {
        val activity = "markChannelArchive: $channelId"
        executor.execute(ArchiveChannelTask(activity, this, workspaceId, channelId, archived, priority))
    }

    /**
     * MarkConversationReadTask takes the read flag before this service, the same way
     * PostsMarkReadTask does.
     */
    fun markConversationAsRead(workspaceId: Long, conversationId: Long, versionNumber: Long, read: Boolean, priority: Int) {
        val activity = "markConversationAsRead: $conversationId/$read"
        executor.execute(MarkConversationReadTask(activity, read, this, workspaceId, conversationId, versionNumber, priority))
    }

    /** markConversationAsRead / markConversationAsUnread under the names the conversation actions call. */
    fun markConversationRead(workspaceId: Long, conversationId: Long, versionNumber: Long, read: Boolean, priority: Int) =
        markConversationAsRead(workspaceId, conversationId, versionNumber, read, priority)

    fun markConversationUnread(workspaceId: Long, conversationId: Long, versionNumber: Long, priority: Int) =
        markConversationAsUnread(workspaceId, conversationId, versionNumber, priority)

    /**
     * markConversationUnread above forwards here, so both names reach ConversationsMarkUnreadTask
     * with the same arguments.
     */
    fun markConversationAsUnread(workspaceId: Long, conversationId: Long, versionNumber: Long, priority: Int) {
        val activity = "markConversationAsUnread: $conversationId"
        executor.execute(ConversationsMarkUnreadTask(activity, this, workspaceId, conversationId, versionNumber, priority))
    }

    /**
     * The message tasks take priority right after this service and before the ids, which reverses
     * the order of these parameters.
     */
    fun loadMessage(workspaceId: Long, conversationId: Long, messageId: Long, priority: Int) {
        val activity = "loadMessage: $conversationId/$messageId/$priority"
        executor.execute(MessagesGetOneTask(activity, this, priority, workspaceId, conversationId, messageId))
    }

    fun loadMessages(workspaceId: Long, conversationId: Long, priority: Int) {
        val activity = "loadMessages: $conversationId/$priority"
        executor.execute(MessagesGetDescTask(activity, this, priority, workspaceId, conversationId))
    }

    /**
     * LoadNewMessagesTask takes conversationId, priority, callback and then workspaceId. The
     * SyncManager extension at the end of the file also lands here.
     */
    fun loadNewMessages(workspaceId: Long, conversationId: Long, callback: ResultCallback?, priority: Int) {
        val activity = "loadNewMessages: $conversationId/$priority"
        executor.execute(LoadNewMessagesTask(activity, this, conversationId, priority, callback, workspaceId))
    }

    /**
     * Overrides SyncManager's loadPost. GetPostTask takes priority and callback before the three
     * ids.
     */
    override fun loadPost(workspaceId: Long, channelId: Long, postId: Long, callback: ResultCallback?, priority: Int) {
        val activity = "loadPost: $postId/$priority"
        executor.execute(GetPostTask(activity, this, priority, callback, workspaceId, channelId, postId))
    }

    fun loadPostCheckBreakingSequence(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        val activity = "loadPostCheckBreakingSequence: $postId/$priority"
        executor.execute(GetPostCheckBreakingSequenceTask(activity, this, priority, workspaceId, channelId, postId))
    }

    fun loadPostWithComments(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        val activity = "loadPostWithComments: $postId/$priority"
        executor.execute(GetPostWithCommentsTask(activity, this, priority, workspaceId, channelId, postId))
    }

    fun loadPostUnreads(workspaceId: Long, callback: ResultCallback?, priority: Int) {
        val activity = "loadPostUnreads: $workspaceId/$priority"
        executor.execute(GetUnreadPostsTask(activity, this, priority, callback, workspaceId))
    }

    fun loadPinnedPosts(workspaceId: Long, channelId: Long, priority: Int) {
        val activity = "loadPinnedPosts: $workspaceId/$channelId/$priority"
        executor.execute(GetPinnedPostsTask(activity, this, priority, workspaceId, channelId))
    }

    fun loadConversation(workspaceId: Long, conversationId: Long, callback: ResultCallback?, priority: Int) {
        val activity = "loadConversation: $conversationId/$priority"
        executor.execute(GetConversationTask(activity, this, priority, callback, workspaceId, conversationId))
    }

    fun loadGroup(workspaceId: Long, groupId: Long, callback: ResultCallback?, priority: Int) {
        val activity = "loadGroup: $groupId/$priority"
        executor.execute(GetGroupTask(activity, this, priority, callback, workspaceId, groupId))
    }

    fun loadPosts(workspaceId: Long, channelId: Long, callback: ResultCallback?, priority: Int) {
        val activity = "loadPosts: $workspaceId/$channelId/$priority"
        executor.execute(GetPostsTask(activity, this, priority, callback, workspaceId, channelId))
    }

    /**
     * Two callbacks reach SyncChannelGetOne in different slots: callback right after priority, and
     * postsCallback last, after the ids.
     */
    fun loadChannel(workspaceId: Long, channelId: Long, callback: ResultCallback?, postsCallback: ResultCallback?, priority: Int) {
        val activity = "loadChannel: $workspaceId/$channelId/$priority"
        executor.execute(SyncChannelGetOne(this, priority, callback, workspaceId, channelId, postsCallback))
    }

    fun loadArchivedChannels(workspaceId: Long, priority: Int) {
        val activity = "loadArchivedChannels: $workspaceId/$priority"
        executor.execute(GetArchivedChannelsTask(activity, this, priority, workspaceId))
    }

    fun loadOldPosts(workspaceId: Long, channelId: Long, priority: Int) {
        val activity = "loadOldPosts: $workspaceId/$channelId/$priority"
        executor.execute(PostsGetOldTask(activity, this, priority, workspaceId, channelId))
    }

    fun loadComment(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, priority: Int) {
        val activity = "loadComment: $commentId/$priority"
        executor.execute(SyncCommentGetOne(this, priority, workspaceId, channelId, postId, commentId))
    }

    fun loadComments(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        val activity = "loadComments: $postId/$priority"
        executor.execute(SyncCommentsGet(this, priority, workspaceId, channelId, postId))
    }

    fun loadUser(workspaceId: Long, userId: Long, callback: ResultCallback?, priority: Int) {
        val activity = "loadUser: $workspaceId/$userId/$priority"
        executor.execute(SyncWorkspaceUserGetOne(this, priority, callback, workspaceId, userId))
    }

    /**
     * SyncConversationRemoveUsers takes the user id array first, before this service.
     */
    fun removeConversationUsers(workspaceId: Long, conversationId: Long, userIds: LongArray, priority: Int) {
        val activity = "removeConversationUsers: $conversationId/${userIds.size}"
        executor.execute(SyncConversationRemoveUsers(userIds, this, workspaceId, conversationId, priority))
    }

    /**
     * Queues SyncReloadTickets, which is given only this service; flush, flushPending and
     * processQueue reach the same call.
     */
    fun loadQuery() {
        executor.execute(SyncReloadTickets(this))
    }

    fun loadWorkspacePublicChannels(workspaceId: Long, callback: ResultCallback?, priority: Int) {
        val activity = "loadWorkspacePublicChannels: $workspaceId/$priority"
        executor.execute(SyncWorkspacePublicChannelsGet(this, priority, callback, workspaceId))
    }

    /** addChannelUser in the argument order the join screen uses; a null channel is read from the database. */
    fun addUserToChannel(channelId: Long, userId: Long, workspaceId: Long, channel: Channel?, priority: Int) {
        // The label uses the same addUserToChannel prefix as addChannelUser below, so logs show
        // the same label for both entry points.
        executor.execute(AddChannelUserTask("addUserToChannel: $channelId/$userId", channel, this, channelId, userId, workspaceId, priority))
    }

    fun addChannelUser(workspaceId: Long, channelId: Long, userId: Long, channel: Channel, priority: Int) {
        val activity = "addUserToChannel: $channelId/$userId"
        executor.execute(AddChannelUserTask(activity, channel, this, channelId, userId, workspaceId, priority))
    }

    fun loadInboxPosts(workspaceId: Long, priority: Int) {
        val activity = "loadInboxPosts: $workspaceId/$priority"
        executor.execute(InboxGetTask(activity, this, workspaceId, priority))
    }

    /**
     * size is passed as the last ZeroMetadataTask argument; loadAll calls this with inboxZeroLimit
     * and priority 0.
     */
    fun loadInboxZeroMetadata(size: Int, priority: Int) {
        val activity = "loadInboxZeroMetadata: $size/$priority"
        executor.execute(ZeroMetadataTask(activity, this, priority, size))
    }

    fun loadDonePosts(workspaceId: Long, priority: Int) {
        val activity = "loadDonePosts: $workspaceId/$priority"
        executor.execute(GetInboxDoneTask(activity, this, workspaceId, priority))
    }

    /**
     * Overrides SyncManager's loadWorkspace; loadPickChannels above is another name for it.
     */
    override fun loadWorkspace(workspaceId: Long, callback: ResultCallback?, priority: Int) {
        val activity = "loadWorkspace: $workspaceId/$priority"
        executor.execute(SyncWorkspaceGetOne(this, priority, callback, workspaceId))
    }

    /** updateSession on the queue the other callers pass (1), as the do-not-disturb screen calls it. */
    fun updateSetting(key: String, value: Any?) = updateSession(key, value, 1)

    /** updateSession under the name the time zone preference calls it by. */
    fun updateUserSetting(key: String, value: Any?, priority: Int) = updateSession(key, value, priority)

    // The archive, title and load steps under the names the screens' handlers call them by.
    fun setChannelArchived(workspaceId: Long, channelId: Long, archived: Boolean, priority: Int) =
        markChannelArchive(workspaceId, channelId, archived, priority)

    fun archiveConversation(workspaceId: Long, conversationId: Long, archived: Boolean, priority: Int) =
        markConversationArchive(workspaceId, conversationId, archived, priority)

    /**
     * This overload fixes archived to true; both overloads end in markConversationArchive.
     */
    fun archiveConversation(workspaceId: Long, conversationId: Long, priority: Int) =
        markConversationArchive(workspaceId, conversationId, true, priority)

    /** The edit screen's unarchive (its flag is always true there). */
    fun unarchiveConversation(workspaceId: Long, conversationId: Long, unarchive: Boolean, priority: Int) =
        markConversationArchive(workspaceId, conversationId, false, priority)

    fun updateConversationTitle(workspaceId: Long, conversationId: Long, title: String, priority: Int) =
        updateConversation(workspaceId, conversationId, title, priority)

    fun fetchConversation(workspaceId: Long, conversationId: Long, callback: ResultCallback?, priority: Int) =
        loadConversation(workspaceId, conversationId, callback, priority)

    /** The channel picker's load of a workspace that is not loaded yet (with its channels). */
    fun loadPickChannels(workspaceId: Long, callback: ResultCallback?, priority: Int) =
        loadWorkspace(workspaceId, callback, priority)

    /**
     * Wraps one key/value pair into a one-entry map, so each call queues its own UserUpdateTask,
     * and two settings changed together mean two tasks. value may be null. The label prints the
     * map; key k with value 5 gives updateSession: {k=5}.
     */
    fun updateSession(key: String, value: Any?, priority: Int) {
        val changes = mapOf(key to value)
        val activity = "updateSession: $changes"
        executor.execute(UserUpdateTask(activity, this, priority, changes))
    }

    /** updateProfile under the name the workspace e-mail screen's save (ManagerActionCallback) calls. */
    fun updateWorkspace(workspaceId: Long, value: Map<String, Any>, priority: Int) = updateProfile(workspaceId, value, priority)

    /**
     * The whole map is printed into the label and passed to ProfilesUpdateTask after the workspace
     * id and priority.
     */
    fun updateProfile(workspaceId: Long, value: Map<String, Any>, priority: Int) {
        val activity = "updateProfile: $workspaceId/$value"
        executor.execute(ProfilesUpdateTask(activity, this, workspaceId, priority, value))
    }

    fun loadProfile(userId: Long, priority: Int) {
        val activity = "loadProfile: $userId"
        executor.execute(GetProfileTask(activity, this, priority, userId))
    }

    fun loadUsers(workspaceId: Long, priority: Int) {
        val activity = "loadUsers: $workspaceId/$priority"
        executor.execute(SyncWorkspaceUsersGet(this, priority, workspaceId))
    }

    /**
     * The guest user load also receives userId, and takes priority and callback after it, unlike
     * loadUsers, which takes only the workspace.
     */
    fun loadUsersForGuest(workspaceId: Long, userId: Long, callback: ResultCallback?, priority: Int) {
        val activity = "loadUsersForGuest: $workspaceId/$priority"
        executor.execute(SyncGuestWorkspaceUsersGet(this, workspaceId, userId, priority, callback))
    }

    /**
     * Overrides SyncManager's loadConversationUnreads. loadAll calls it with no callback and
     * priority 0 for each workspace whose conversation unreads are not loaded yet.
     */
    override fun loadConversationUnreads(workspaceId: Long, callback: ResultCallback?, priority: Int) {
        val activity = "loadConversationUnreads: $workspaceId/$priority"
        executor.execute(GetUnreadConversationsTask(activity, this, priority, callback, workspaceId))
    }

    /**
     * Builds no label. SyncGetSessionUser takes priority and then the callback, and loadAll calls
     * this with priority 2 and no callback.
     */
    fun loadSession(priority: Int, callback: ResultCallback?) {
        executor.execute(SyncGetSessionUser(this, priority, callback))
    }

    /** Engine's "sync needed" refetch: the session fetch (GetSessionUserRequest clears the flag). */
    fun requestSync(priority: Int, callback: ResultCallback?) = loadSession(priority, callback)

    fun loadNotificationsSettings(workspaceId: Long, callback: ResultCallback?, priority: Int) {
        val activity = "loadNotificationsSettings: $workspaceId"
        executor.execute(NotificationsSettingsGetTask(activity, this, priority, callback, workspaceId))
    }

    fun updatePostTitle(workspaceId: Long, channelId: Long, postId: Long, title: String, priority: Int) {
        val activity = "updatePostTitle: $title"
        executor.execute(EditPostTitleTask(activity, this, workspaceId, channelId, postId, title, priority))
    }

    /**
     * The priority argument ends up in updateProfile's priority parameter. For example, (7,
     * "name", "A", 2) becomes updateProfile(7, {name=A}, 2).
     */
    fun updateProfileField(workspaceId: Long, key: String, value: Any, priority: Int) {
        updateProfile(workspaceId, mapOf(key to value), priority)
    }

    /**
     * Overrides SyncManager's loadAll. It returns at once when the initial load is complete.
     * Otherwise it queues a session fetch, then either fetches the workspace list and stops, or
     * walks the stored workspaces and queues only the loads whose flag is still unset. Priorities:
     * 0 for profile, users, groups, unreads, channels, conversation unreads and conversations; 2
     * for inbox, inbox count, done, notification settings and saved ids; 4 for archived channels,
     * archived conversations and public channels.
     */
    override fun loadAll() {
        if (syncState.isInitialLoadComplete()) {
            return
        }

        // Queued before any workspace-level task, on every call that gets past the completion
        // check.
        loadSession(2, null)

        val workspaceIds = syncState.getWorkspaceIds()
        // With no workspace ids stored yet, only the workspace list is requested at priority 2.
        // The per-workspace loop runs only on a call made once getWorkspaceIds returns non-null.
        if (workspaceIds == null) {
            val activity = "loadWorkspaces: 2"
            executor.execute(WorkspacesGetTask(activity, this, 2))
            return
        }

        // Locks on syncState, so reading and then marking the initiated flags does not interleave
        // with other code that synchronizes on the same object.
        synchronized(syncState) {
            // If any workspace is not yet marked initiated, every stored id is marked. If that
            // makes allWorkspacesInitiated true, an error is reported through AppLog under the
            // SyncManagerState tag. The loop reads the ids again and uses an empty array if they
            // are null by then.
            if (!syncState.allWorkspacesInitiated()) {
                for (id in syncState.getWorkspaceIds() ?: LongArray(0)) {
                    syncState.updateWorkspaceInitiated(id)
                }

                if (syncState.allWorkspacesInitiated()) {
                    AppLog.reportError(
                        "SyncManagerState",
                        throwable = Throwable("fixed infinite progress for: ${sessionStorage.authToken}")
                    )
                }
            }
        }

        // Requested once per call, outside the workspace loop, with inboxZeroLimit as the size and
        // priority 0.
        if (!syncState.isInboxZeroMetadata()) {
            loadInboxZeroMetadata(inboxZeroLimit, 0)
        }

        // Iterates the array read before the synchronized block. Each check is independent, so a
        // workspace with some flags set only gets the missing loads; for example, a workspace with
        // users and channels already loaded gets every task except those two.
        for (workspaceId in workspaceIds) {
            if (!syncState.isProfileLoaded(workspaceId)) {
                loadProfile(workspaceId, 0)
            }

            if (!syncState.isUsersLoaded(workspaceId)) {
                loadUsers(workspaceId, 0)
            }

            if (!syncState.isGroupsLoaded(workspaceId)) {
                val activity = "loadGroups: $workspaceId/0"
                executor.execute(GroupsGetTask(activity, this, 0, workspaceId))
            }

            if (!syncState.isUnreadLoaded(workspaceId)) {
                // 0 is passed as the priority.
                loadPostUnreads(workspaceId, null, 0)
            }

            if (!syncState.isChannelsLoaded(workspaceId)) {
                val activity = "loadChannels: $workspaceId/0"
                executor.execute(ChannelsGetTask(activity, this, 0, workspaceId))
            }

            if (!syncState.isConversationUnreadsLoaded(workspaceId)) {
                loadConversationUnreads(workspaceId, null, 0)
            }

            if (!syncState.isConversationsLoaded(workspaceId)) {
                val activity = "loadConversations: $workspaceId/0"
                executor.execute(ConversationsGetTask(activity, this, 0, workspaceId))
            }

            if (!syncState.isInboxLoaded(workspaceId)) {
                loadInboxPosts(workspaceId, 2)
            }

            if (!syncState.isInboxCountLoaded(workspaceId)) {
                loadInboxCount(workspaceId, null, 2)
            }

            if (!syncState.isDoneLoaded(workspaceId)) {
                loadDonePosts(workspaceId, 2)
            }

            if (!syncState.isNotificationSettingsLoaded(workspaceId)) {
                loadNotificationsSettings(workspaceId, null, 2)
            }

            if (!syncState.isArchivedChannelsLoaded(workspaceId)) {
                loadArchivedChannels(workspaceId, 4)
            }

            if (!syncState.isArchivedConversationsLoaded(workspaceId)) {
                val activity = "loadArchivedConversations: $workspaceId/4"
                executor.execute(ConversationsGetArchivedTask(activity, this, 4, workspaceId))
            }

            if (!syncState.isSavedIdsLoaded(workspaceId)) {
                val activity = "loadSavedPostsIds: $workspaceId/2"
                executor.execute(GetSavedPostIdsTask(activity, this, 2, workspaceId))
            }

            // Reads the current session user's type in this workspace from the database. If the
            // cursor's first string is GUEST, public channels are marked loaded without a fetch;
            // otherwise they are fetched at priority 4 unless already loaded.
            val userTypeCursor = db.queryUserType(
                workspaceId,
                sessionStorage.userId
            )
            if ("GUEST" == CursorReader.readFirstString(userTypeCursor)) {
                syncState.markPublicChannelsLoaded(workspaceId)
            } else if (!syncState.isPublicChannelsLoaded(workspaceId)) {
                loadWorkspacePublicChannels(workspaceId, null, 4)
            }
        }
    }

    fun loadInboxCount(workspaceId: Long, callback: ResultCallback?, priority: Int) {
        val activity = "loadInboxCount: $workspaceId/$priority"
        executor.execute(GetInboxCountTask(activity, this, priority, callback, workspaceId))
    }

    /**
     * Queues ResetSyncStateTask under the fixed label clearQuery.
     */
    fun clearQuery() {
        executor.execute(ResetSyncStateTask("clearQuery", this))
    }

    /**
     * Reads the stored sync tickets synchronously on the calling thread, using ticketObjectMapper
     * rather than the objectMapper given to the container.
     */
    fun tickets(): List<SyncTicket> {
        return CursorReader.readTicketList(ticketObjectMapper, db.querySyncTickets())
    }

    /**
     * AddReactionTask takes userId before conversationId and messageId, and reactionType last,
     * which differs from these parameters.
     */
    fun addReaction(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long, messageId: Long, reaction: String, userId: Long, reactionType: Int) {
        val activity = "addReaction: $messageId/$reaction"
        executor.execute(AddReactionTask(activity, this, workspaceId, channelId, postId, commentId, userId, conversationId, messageId, reaction, reactionType))
    }

    /**
     * SyncRemoveReaction gets channelId, messageId, postId, workspaceId, actorId, userId,
     * sessionId, reaction and paymentMethodId in that order, not the parameter order. The label
     * uses sessionId.
     */
    fun removeReaction(actorId: Long, channelId: Long, messageId: Long, postId: Long, userId: Long, workspaceId: Long, reaction: String, sessionId: Long, paymentMethodId: Int) {
        val activity = "removeReaction: $sessionId/$reaction"
        executor.execute(SyncRemoveReaction(this, channelId, messageId, postId, workspaceId, actorId, userId, sessionId, reaction, paymentMethodId))
    }

    /**
     * muteDuration is passed unchanged; updateConversationColor below reaches the same task.
     */
    fun muteConversation(workspaceId: Long, conversationId: Long, muteDuration: Int, priority: Int) {
        val activity = "muteConversation: $conversationId"
        executor.execute(MuteConversationTask(activity, this, workspaceId, conversationId, muteDuration, priority))
    }

    /** muteConversation under the name the conversation list's mute choice calls it by (ConversationFragmentViewModelBinder). */
    fun updateConversationColor(workspaceId: Long, conversationId: Long, muteDuration: Int, priority: Int) =
        muteConversation(workspaceId, conversationId, muteDuration, priority)

    /** The group screen removes several users at once (UserActionDispatcher): one GroupUsersRemoveJob each. */
    fun removeGroupUsers(workspaceId: Long, groupId: Long, userIds: LongArray, priority: Int) {
        // Queues one job per id, each with its own label, and an empty array queues nothing. For
        // userIds [4, 9] in group 12, two jobs are queued, labelled removeGroupUsers: 12/4 and
        // removeGroupUsers: 12/9.
        for (userId in userIds) {
            executor.execute(GroupUsersRemoveJob("removeGroupUsers: $groupId/$userId", this, workspaceId, groupId, userId, priority))
        }
    }

    fun unmuteConversation(workspaceId: Long, conversationId: Long, priority: Int) {
        val activity = "unmuteConversation: $conversationId"
        executor.execute(UnmuteConversationTask(activity, this, workspaceId, conversationId, priority))
    }

    /** mutePost / unmutePost under the names the post repository's mute actions call them by. */
    fun markPostMuted(workspaceId: Long, channelId: Long, postId: Long, muteDuration: Int, priority: Int) =
        mutePost(workspaceId, channelId, postId, muteDuration, priority)

    fun markPostNotMuted(workspaceId: Long, channelId: Long, postId: Long, priority: Int) =
        unmutePost(workspaceId, channelId, postId, priority)

    /**
     * The label prints the mute option number as given; markPostMuted forwards here.
     */
    fun mutePost(workspaceId: Long, channelId: Long, postId: Long, muteDuration: Int, priority: Int) {
        val activity = "mutePost: $postId, muteOption $muteDuration"
        executor.execute(MutePostTask(activity, this, workspaceId, channelId, postId, muteDuration, priority))
    }

    fun unmutePost(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        val activity = "unmutePost: $postId"
        executor.execute(UnmutePostTask(activity, this, workspaceId, channelId, postId, priority))
    }

    fun updateConversation(workspaceId: Long, conversationId: Long, title: String, priority: Int) {
        val activity = "updateConversation: $conversationId/$title"
        executor.execute(UpdateConversationTitleTask(activity, this, workspaceId, conversationId, title, priority))
    }

    /**
     * The label names only the provider. token and inviteToken go to the task as given, after
     * priority and provider.
     */
    fun loginWithProvider(provider: String, token: String, inviteToken: String, priority: Int) {
        val activity = "loginWithProvider: $provider"
        executor.execute(LoginWithProviderTask(activity, this, priority, provider, token, inviteToken))
    }

    fun markBannerAsSeen(name: String, priority: Int) {
        val activity = "markBannerAsSeen: $name"
        executor.execute(MarkBannerSeenTask(activity, this, name, priority))
    }

    /**
     * Each discard override queues one task that carries the ids. AddCommentTask takes commentId
     * before the workspace, channel and post ids.
     */
    override fun discardComment(workspaceId: Long, channelId: Long, postId: Long, commentId: Long) {
        val activity = "discardComment: $commentId"
        executor.execute(AddCommentTask(activity, this, commentId, workspaceId, channelId, postId))
    }

    /**
     * SyncMessageAdd gets conversationId and messageId before workspaceId, and SyncPostAdd below
     * gets postId first.
     */
    override fun discardMessage(workspaceId: Long, conversationId: Long, messageId: Long) {
        val activity = "discardMessage: $messageId"
        executor.execute(SyncMessageAdd(this, conversationId, messageId, workspaceId))
    }

    override fun discardPost(workspaceId: Long, channelId: Long, postId: Long) {
        val activity = "discardPost: $postId"
        executor.execute(SyncPostAdd(this, postId, workspaceId, channelId))
    }

    /** Queues the thread autocomplete of the search (answered by the "/v3.9/autocomplete/query_threads" broadcast). */
    fun loadAutocompletePost(workspaceId: Long, query: String) {
        executor.execute(AutocompleteSync("loadAutocompletePost: $workspaceId", this, 2, workspaceId, query))
    }

    fun discardAttachment(attachmentId: String, correlationId: AttachmentInfo?) {
        val activity = "discardAttachment: $attachmentId"
        // correlationId is declared nullable but must not be null here: !! throws
        // NullPointerException before any task is queued.
        executor.execute(UploadAttachmentTask(activity, this, attachmentId, correlationId!!))
    }

    /**
     * Static helpers for tasks and Java callers. Each takes the service as its first argument and
     * works through its db, appState, analytics, store, executor or scheduler.
     */
    companion object {
        /**
         * Acts only for workspace id 0, by calling the store's onBackgrounded; any other id
         * returns without doing anything.
         */
        @JvmStatic
        fun refreshWorkspace(service: SyncService, workspaceId: Long) {
            if (workspaceId == 0L) {
                service.store.onBackgrounded()
            }
        }

        /**
         * Removes the channel through the repository, deletes its post_unreads rows, runs the
         * callback and broadcasts that unreads were cleared, in that order, on the calling thread.
         */
        @JvmStatic
        fun clearChannelUnreads(service: SyncService, workspaceId: Long, channelId: Long, callback: ResultCallback?) {
            service.db.removeChannel(channelId)
            val helper = service.db.helper
            // acquireLock comes before beginTransaction, and the finally block ends the
            // transaction and releases the lock in reverse order, even if the delete throws.
            try {
                helper.database.acquireLock()
                helper.database.beginTransaction()
                "clearPostUnreadsForChannel: $channelId"
                // The where clause interpolates the numeric channelId, so channel 55 deletes rows
                // matching channel_id=55.
                helper.writer.delete(
                    "post_unreads",
                    "channel_id=$channelId"
                )
            } finally {
                helper.database.endTransaction()
                helper.database.releaseLock()
            }

            // callback is optional: a null one is skipped by ?. and the broadcast still goes out.
            callback?.process()

            service.analytics.sendUnreadsCleared(workspaceId, channelId)

            for (syncTicket in service.tickets()) {
                when (syncTicket.action) {
                    "sync.posts_add", "sync.posts_update", "sync.comments_add", "sync.comments_update" -> {
                    }
                }
            }
        }

        /**
         * Deletes the conversation row and clears it as the workspace's default conversation if it
         * was one, then calls the callback and broadcasts conversation_removed.
         */
        @JvmStatic
        fun removeConversation(service: SyncService, workspaceId: Long, conversationId: Long, callback: ResultCallback?) {
            service.db.removeConversation(conversationId)
            val sessionStorage = service.appState
            // Only a matching default is cleared. The key is the prefix plus the workspace id, so
            // for workspace 7 the entry default_conversation_id7 is removed from the preferences
            // file with the prefix name. Mode 0 is Context.MODE_PRIVATE, and apply writes to disk
            // asynchronously.
            if (sessionStorage.getDefaultConversationId(workspaceId) == conversationId) {
                sessionStorage.context.getSharedPreferences(
                    "default_conversation_id",
                    0
                ).edit().remove("default_conversation_id$workspaceId").apply()
            }

            callback?.process()

            val eventLogger = service.analytics
            // A LinkedHashMap keeps the two extras in insertion order: workspace id first, then
            // conversation id.
            val map = LinkedHashMap<String, Any>()
            map["extras.workspace_id"] = workspaceId
            map["extras.conversation_id"] = conversationId
            eventLogger.sendBroadcast("conversation_removed", map)
        }

        /**
         * Only queues ContainerTimeoutTask with the attachment info; the label holds the info's
         * toString.
         */
        @JvmStatic
        fun scheduleAddAttachmentParent(service: SyncService, attachmentID: AttachmentInfo) {
            val activity = "scheduleAddAttachmentParentIfNeeded: $attachmentID"
            service.executor.execute(ContainerTimeoutTask(activity, service, attachmentID))
        }

        /**
         * Picks one target by which ids are -1. With event, post and message ids set, it updates
         * the comment version for messageId; without a message id, the post version for postId;
         * failing both, the message version for conversationId. For example, (5, 9, 12, 3) touches
         * comment 12 only, (5, 9, -1, 3) post 9, (-1, 9, 12, 3) conversation 3, and (-1, -1, -1,
         * -1) nothing.
         */
        @JvmStatic
        fun updatePostUnreadCounts(service: SyncService, eventIdForCreatedAtSort: Long, postId: Long, messageId: Long, conversationId: Long) {
            if (eventIdForCreatedAtSort != -1L && postId != -1L && messageId != -1L) {
                val database = service.db
                // Each branch reads the stored value from the versions cursor with
                // readFirstLongOrZero, passes it through decodeVersionIfNonNegative and writes the
                // result back for the same id.
                val versionsCursor = database.queryCommentVersions(messageId)
                val storedVersion = CursorReader.readFirstLongOrZero(
                    versionsCursor
                )
                database.updateCommentVersion(
                    messageId,
                    AppUtils.decodeVersionIfNonNegative(storedVersion)
                )
            } else if (eventIdForCreatedAtSort != -1L && postId != -1L) {
                val database = service.db
                val versionsCursor = database.queryPostVersions(postId)
                val storedVersion = CursorReader.readFirstLongOrZero(versionsCursor)
                database.updatePostVersion(
                    postId,
                    AppUtils.decodeVersionIfNonNegative(storedVersion)
                )
            } else if (conversationId != -1L) {
                val database = service.db
                val versionsCursor = database.queryMessageVersions(conversationId)
                val storedVersion = CursorReader.readFirstLongOrZero(
                    versionsCursor
                )
                database.updateMessageVersion(
                    conversationId,
                    AppUtils.decodeVersionIfNonNegative(storedVersion)
                )
            }
        }

        /**
         * Fills the attachment fields from the file. It then either broadcasts FileTooBigError, or
         * stores the attachment with a SENDING state, records the file path for upload, broadcasts
         * creation and schedules an upload ticket.
         */
        @JvmStatic
        fun createAttachmentFromFile(service: SyncService, file: File, createAttachmentDetails: Attachment, correlationId: AttachmentInfo, order: Int, priority: Int) {
            val name = file.name
            val extension = MimeTypeLookup.getExtension(name)
            val mimeType = MimeTypeLookup.getMimeType(extension)
            // urlType comes from the MIME type looked up from the name's extension. A type
            // starting with image gives image, one starting with video gives video, and any other
            // type or no type gives file; for example, image/png gives image, video/mp4 gives
            // video and application/pdf gives file.
            val urlType = if (mimeType != null) {
                if (mimeType.startsWith("image")) {
                    "image"
                } else if (!mimeType.startsWith("video")) {
                    "file"
                } else {
                    "video"
                }
            } else {
                "file"
            }
            createAttachmentDetails.urlType = urlType

            createAttachmentDetails.title = name
            createAttachmentDetails.fileName = name
            createAttachmentDetails.underlyingType = mimeType
            // file.length() is the size in bytes. It is stored on the attachment even when the
            // file is then rejected.
            val length = file.length()
            createAttachmentDetails.fileSize = length

            // Files over 100 MB are rejected instead of being uploaded.
            if (length > 100 * 1024 * 1024L) {
                // The limit is 104,857,600 bytes and the test is strict, so a file of exactly that
                // size is accepted. On rejection only this broadcast is sent: nothing is written
                // and no ticket is scheduled.
                service.analytics.sendAttachmentUpdated(
                    correlationId.workspaceId,
                    correlationId.channelId,
                    correlationId.postId,
                    correlationId.commentId,
                    correlationId.conversationId,
                    correlationId.messageId,
                    FileTooBigError.INSTANCE
                )
            } else {
                val database = service.db
                val helper = database.helper
                // The attachment row and its SENDING model state are written in one transaction
                // under the repository lock, and the finally block releases them in reverse order.
                try {
                    helper.database.acquireLock()
                    helper.database.beginTransaction()
                    "createAttachment: ${createAttachmentDetails.attachmentId}"
                    database.upsertAttachment(createAttachmentDetails, correlationId, false, order)
                    database.insertAttachmentModelState(
                        correlationId.workspaceId,
                        correlationId.channelId,
                        correlationId.postId,
                        correlationId.commentId,
                        correlationId.conversationId,
                        correlationId.messageId,
                        createAttachmentDetails.attachmentId,
                        SendStatus.SENDING
                    )
                } finally {
                    helper.database.endTransaction()
                    helper.database.releaseLock()
                }

                // The file path is recorded after the transaction, outside the lock, keyed by
                // attachment id.
                service.db.insertFileForUpload(createAttachmentDetails.attachmentId, file.absolutePath)

                service.analytics.sendAttachmentCreated(
                    correlationId.workspaceId,
                    correlationId.channelId,
                    correlationId.postId,
                    correlationId.commentId,
                    correlationId.conversationId,
                    correlationId.messageId
                )

                // The ticket carries the attachment id and order as extras, plus the correlation
                // ids through withInfo. It goes straight to the scheduler with a null callback
                // rather than through the executor.
                val builder = SyncTicket.Builder("sync.attachments_upload", priority)
                builder.extras["attachment_id"] = createAttachmentDetails.attachmentId
                builder.extras["attachment_order"] = order
                builder.withInfo(correlationId)
                val ticket = builder.build()

                service.syncController.schedule(ticket, null)
            }
        }
    }
}

// The service's loads under the SyncManager the Kotlin tasks hold (they run only on a SyncService).
fun SyncManager.loadConversation(workspaceId: Long, conversationId: Long, callback: ResultCallback?, priority: Int) =
    (this as SyncService).loadConversation(workspaceId, conversationId, callback, priority)

/**
 * Both extension functions cast the receiver to SyncService, so calling them on any other
 * SyncManager throws ClassCastException.
 */
fun SyncManager.loadNewMessages(workspaceId: Long, conversationId: Long, callback: ResultCallback?, priority: Int) =
    (this as SyncService).loadNewMessages(workspaceId, conversationId, callback, priority)

