/*
 * Acts as the engine's entry point for sync work. Almost every public method wraps its arguments
 * in a task object and hands it to the shared EngineExecutor. The constructor builds a
 * SyncErrorHandler, then a SyncTaskContext that holds this manager, then a SyncScheduler built on
 * that context. Tasks reach back through this manager for the database, API client, state,
 * broadcaster and scheduler. syncWorkspaces drives the first load by checking SyncManagerState
 * flags and queuing only what is still missing. uploadAttachment, clearChannelUnreads,
 * removeConversation and updateVersions instead touch the database directly on the calling thread.
 */
package com.zallano.engine.sync

import com.zallano.model.Group
import android.content.ContentValues
import android.content.Context
import com.melnolor.androist.logger.error
import com.fasterxml.jackson.databind.ObjectMapper
import yd.MimeTypeUtils as MimeUtils
import com.zallano.AppState
import com.zallano.AuthorizationState
import com.zallano.SessionStorage
import com.zallano.api.ApiClient
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.engine.EngineBroadcaster
import com.zallano.engine.EngineEventListener
import com.zallano.engine.EngineExecutor
import com.zallano.engine.comet.CometWatcher
import com.zallano.engine.file.FileCacheManager
import com.zallano.engine.idle.Idleable
import com.zallano.engine.sync.task.SyncTaskContext
import com.zallano.engine.utils.NetworkStateController
import com.zallano.model.Attachment
import com.zallano.model.AttachmentInfo
import com.zallano.model.Channel
import com.zallano.model.Draft
import com.zallano.model.FileSizeAppError
import com.zallano.model.ModelState
import com.zallano.util.FeatureFlagManager
import com.zallano.util.VersionUtils
import java.io.File
import java.util.Date
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Implements Idleable through the scheduler. initialDisplayMaxSize is read in one place only: as
 * the limit syncWorkspaces gives loadInboxZeroMetadata. objectMapper goes only into the task
 * context. ticketObjectMapper is also kept as a field, because getPendingTickets decodes stored
 * tickets with it.
 */
class SyncManager internal constructor(
    val executor: EngineExecutor,
    val apiClient: ApiClient,
    val appState: AppState,
    authorizationState: AuthorizationState,
    val state: SyncManagerState,
    objectMapper: ObjectMapper,
    private val ticketObjectMapper: ObjectMapper,
    val eventListener: EngineEventListener,
    val db: DbAdapter,
    val sessionStorage: SessionStorage,
    networkStateController: NetworkStateController,
    broadcaster: EngineBroadcaster,
    featureFlagManager: FeatureFlagManager,
    fileCacheManager: FileCacheManager,
    private val initialDisplayMaxSize: Int
) : Idleable {
    /**
     * Exposes the constructor's broadcaster as a property. The same instance feeds errorHandler
     * and every notify wrapper below, so all of them broadcast through one object.
     */
    val broadcaster = broadcaster
    /**
     * Assigned in init after taskContext, because the scheduler is constructed from that context.
     */
    val scheduler: SyncScheduler
    /**
     * Initialized before the init block runs, so it already exists when the task context captures
     * it there.
     */
    val errorHandler = SyncErrorHandler(broadcaster)
    /**
     * Holds this manager itself (syncManager = this) alongside state, storage and database, so
     * tasks built from it can call back into the manager. It is created while the manager is still
     * inside its init block.
     */
    val taskContext: SyncTaskContext

    /** The scheduler under the name the load runnables reach it by. */
    val ticketLoader: SyncScheduler get() = scheduler

    // The error handler under the names LoadQueryTask reaches it by, and the tickets it reloads.
    val ticketStore: SyncErrorHandler get() = errorHandler
    /**
     * ticketStore and syncQueue both return the same errorHandler instance. Nothing separate is
     * stored behind either name.
     */
    val syncQueue: SyncErrorHandler get() = errorHandler
    /**
     * Same as getPendingTickets: each call queries the database again rather than returning a kept
     * list.
     */
    fun storedTickets(): List<SyncTicket> = getPendingTickets()
    init {
        // Must come before the scheduler, whose constructor takes this context. The executor is
        // wrapped as a coroutine dispatcher, so coroutine jobs started from the context run on the
        // same EngineExecutor as the runnables queued below.
        taskContext = SyncTaskContext.create(
            appState = appState,
            authorizationState = authorizationState,
            state = state,
            sessionStorage = sessionStorage,
            eventListener = eventListener,
            errorHandler = errorHandler,
            mapper = objectMapper,
            ticketObjectMapper = ticketObjectMapper,
            syncManager = this,
            fileCacheManager = fileCacheManager,
            db = db,
            featureFlagManager = featureFlagManager,
            jobDispatcher = executor.asCoroutineDispatcher()
        )
        // Shares the task context, listener and session storage with the tasks. uploadAttachment
        // queues its upload ticket through schedule() on this scheduler.
        scheduler = SyncScheduler(
            apiClient = apiClient,
            engineEventListener = eventListener,
            sessionStorage = sessionStorage,
            syncTaskContext = taskContext,
            networkController = networkStateController
        )
    }

    /**
     * Only ever sets the flag to true; nothing in this class sets it back.
     */
    fun enableScheduler() {
        scheduler.alive = true
    }

    /**
     * Can be called repeatedly. Each pass returns at once once the initial load is complete;
     * otherwise it queues only those loads whose state flag is still unset. A load already queued
     * but not yet finished still has its flag unset, so a second pass in that window queues it
     * again.
     */
    fun syncWorkspaces() {
        if (state.isInitialLoadComplete()) {
            return
        }

        // Queued on every pass that gets past the completeness check, whether or not the session
        // is already loaded.
        loadSession(2)

        // A null list means the workspaces are not known yet. loadWorkspaces is queued and this
        // pass stops, so per-workspace loads wait for a later call. The ids read here are used in
        // the loop below, while the synchronized block reads them again.
        val workspaceIds = state.getWorkspaceIds()
        if (workspaceIds == null) {
            loadWorkspaces(2)
            return
        }

        // Marks workspaces as ready when all their data is already loaded.
        synchronized(state) {
            // Holding the state's monitor keeps the check, the marking and the recheck together
            // against other code that synchronizes on the same state. If this marking alone turns
            // every workspace into loaded, an error is logged with a Throwable whose message
            // carries the session email.
            if (!state.areAllWorkspacesLoaded()) {
                state.getWorkspaceIds()?.forEach { workspaceId ->
                    state.markWorkspaceReadyIfComplete(workspaceId)
                }
                if (state.areAllWorkspacesLoaded()) {
                    error("SyncManagerState", throwable = Throwable("fixed infinite progress for: ${sessionStorage.email}"))
                }
            }
        }

        // Not tied to a workspace, so it is queued once per pass, at priority 0, until its flag is
        // set.
        if (!state.isInboxZeroMetadata()) {
            loadInboxZeroMetadata(initialDisplayMaxSize, 0)
        }

        // Per workspace, loads are queued in this order. Priority 0 covers profile, users, groups,
        // post unreads, channels, conversation unreads and conversations. Priority 2 covers inbox,
        // inbox count, done, notification settings and saved ids. Priority 4 covers archived
        // channels, archived conversations and public channels. How those numbers rank against
        // each other is decided by the tasks and executor, not here.
        workspaceIds.forEach { workspaceId ->
            if (!state.isProfileLoaded(workspaceId)) {
                loadProfile(workspaceId, 0)
            }
            if (!state.isUsersLoaded(workspaceId)) {
                loadUsers(workspaceId, 0)
            }
            if (!state.isGroupsLoaded(workspaceId)) {
                loadGroups(workspaceId, 0)
            }
            if (!state.isUnreadLoaded(workspaceId)) {
                loadPostUnreads(workspaceId, null, 0)
            }
            if (!state.isChannelsLoaded(workspaceId)) {
                loadChannels(workspaceId, 0)
            }
            if (!state.isConversationUnreadsLoaded(workspaceId)) {
                loadConversationUnreads(workspaceId, null, 0)
            }
            if (!state.isConversationsLoaded(workspaceId)) {
                loadConversations(workspaceId, 0)
            }
            if (!state.isInboxLoaded(workspaceId)) {
                loadInbox(workspaceId, 2)
            }
            if (!state.isInboxCountLoaded(workspaceId)) {
                loadInboxCount(workspaceId, null, 2)
            }
            if (!state.isDoneLoaded(workspaceId)) {
                loadDone(workspaceId, 2)
            }
            if (!state.isNotificationSettingsLoaded(workspaceId)) {
                loadNotificationsSettings(workspaceId, null, 2)
            }
            if (!state.isArchivedChannelsLoaded(workspaceId)) {
                loadArchivedChannels(workspaceId, 4)
            }
            if (!state.isArchivedConversationsLoaded(workspaceId)) {
                loadArchivedConversations(workspaceId, 4)
            }
            if (!state.isSavedIdsLoaded(workspaceId)) {
                loadSavedIds(workspaceId, 2)
            }
            // The current user's role is read from the local database on every pass. A role of
            // exactly "GUEST" sets the public-channel flag without any request, so a guest never
            // gets loadPublicChannels from here. Any other value takes the normal flag check.
            val role = DbMapper.readFirstString(db.queryWorkspaceUserRole(workspaceId, sessionStorage.userId))
            if ("GUEST" == role) {
                state.markPublicChannelsLoaded(workspaceId)
            } else {
                if (!state.isPublicChannelsLoaded(workspaceId)) {
                    loadPublicChannels(workspaceId, null, 4)
                }
            }
        }
    }

    /**
     * Idle state comes wholly from the scheduler; this class keeps no counter of its own.
     */
    override fun isIdle(): Boolean = scheduler.isIdle()

    /**
     * Runs on the calling thread and decodes rows with ticketObjectMapper. The result reflects the
     * database at the moment of the call, so tickets written later need another call.
     */
    fun getPendingTickets(): List<SyncTicket> = DbMapper.readSyncTickets(ticketObjectMapper, db.querySyncTickets())

    fun clearQuery() {
        val title = "clearQuery"
        executor.execute(ClearQueryTask(title, this))
    }

    fun loadSession(
        priority: Int,
        callback: CometWatcher? = null
    ) {
        val title = "loadSession"
        // The optional watcher is handed to the task unchanged. syncWorkspaces passes none and
        // priority 2.
        executor.execute(LoadSessionTask(this, priority, callback))
    }

    /**
     * Turns one field into a one-entry map, e.g. field "name" with value null gives {name=null}.
     * Null values are allowed here, unlike updateProfileField.
     */
    fun updateSession(field: String, value: Any?, priority: Int) {
        val params = mapOf(field to value)
        val title = "updateSession: $params"
        executor.execute(UpdateSessionRunnable(this, priority, params))
    }

    /**
     * A narrower form of updateProfile: the value must be non-null and the map always holds
     * exactly one entry.
     */
    fun updateProfileField(workspaceId: Long, field: String, value: Any, priority: Int) {
        val params = mapOf(field to value)
        updateProfile(workspaceId, params, priority)
    }

    fun updateProfile(workspaceId: Long, params: Map<String, Any?>, priority: Int) {
        val title = "updateProfile: $workspaceId/$params"
        executor.execute(UpdateProfileRunnable(this, workspaceId, priority, params))
    }

    fun loadWorkspaces(priority: Int) {
        val title = "loadWorkspaces: $priority"
        executor.execute(LoadWorkspacesTask(this, priority))
    }

    /**
     * The watcher sits before priority, and priority has no default. A caller that omits the
     * watcher must therefore pass priority by name.
     */
    fun loadWorkspace(
        workspaceId: Long,
        callback: CometWatcher? = null,
        priority: Int
    ) {
        val title = "loadWorkspace: $workspaceId/$priority"
        executor.execute(LoadWorkspaceTask(this, priority, callback, workspaceId))
    }

    /**
     * Queued like the rest. The watcher, if given, goes to the runnable together with the title
     * and the id.
     */
    fun removeWorkspaceLocally(workspaceId: Long, callback: CometWatcher?) {
        val title = "removeWorkspaceLocally: $workspaceId"
        executor.execute(SyncManagerRemoveWorkspaceLocallyExecute(title, this, workspaceId, callback))
    }

    /**
     * A newly added workspace gets the same LoadWorkspaceTask as loadWorkspace, always at priority
     * 2.
     */
    fun processWorkspaceAdded(workspaceId: Long, watcher: CometWatcher?) {
        val title = "processWorkspaceAdded: $workspaceId"
        executor.execute(LoadWorkspaceTask(this, 2, watcher, workspaceId))
    }

    /**
     * Both the local database id and the server id are passed to the runnable unchanged, and no
     * priority is taken.
     */
    fun leaveWorkspace(databaseWorkspaceId: Long, remoteWorkspaceId: Long) {
        val title = "leaveWorkspace: $databaseWorkspaceId/$remoteWorkspaceId"
        executor.execute(LeaveWorkspaceRunnable(this, databaseWorkspaceId, remoteWorkspaceId))
    }

    fun loadPublicChannels(
        workspaceId: Long,
        callback: CometWatcher? = null,
        priority: Int
    ) {
        val title = "loadWorkspacePublicChannels: $workspaceId/$priority"
        // The task receives the priority before the watcher and id; changing this order must match
        // LoadWorkspacePublicChannelsListTask's constructor.
        executor.execute(LoadWorkspacePublicChannelsListTask(this, priority, callback, workspaceId))
    }

    /** [loadPublicChannels] under the name and parameter names CometManager and the user tasks use. */
    fun loadWorkspacePublicChannels(workspaceId: Long, watcher: CometWatcher? = null, priority: Int = 2) =
        loadPublicChannels(workspaceId, watcher, priority)

    /**
     * Defaults to priority 2 without a watcher. loadWorkspaceUser forwards here with all four
     * arguments.
     */
    fun loadUser(workspaceId: Long, userId: Long, callback: CometWatcher? = null, priority: Int = 2) {
        val title = "loadUser: $workspaceId/$userId/$priority"
        executor.execute(LoadUserTask(this, priority, callback, workspaceId, userId))
    }

    /**
     * Private, and in this class reached only from syncWorkspaces. The same holds for
     * loadChannels, loadConversations, loadArchivedConversations and loadSavedIds, which have no
     * outside entry point here.
     */
    private fun loadGroups(workspaceId: Long, priority: Int) {
        val title = "loadGroups: $workspaceId/$priority"
        executor.execute(LoadGroupsRunnable(title, this, priority, workspaceId))
    }

    /**
     * Public, unlike loadGroups, so other code can reload a workspace's users outside the initial
     * sync.
     */
    fun loadUsers(workspaceId: Long, priority: Int) {
        val title = "loadUsers: $workspaceId/$priority"
        executor.execute(LoadUsersTask(this, priority, workspaceId))
    }

    fun loadProfile(workspaceId: Long, priority: Int) {
        val title = "loadProfile: $workspaceId"
        executor.execute(LoadProfileTask(this, priority, workspaceId))
    }

    fun loadUsersForGuest(workspaceId: Long, userId: Long, callback: CometWatcher?, priority: Int) {
        val title = "loadUsersForGuest: $workspaceId/$priority"
        executor.execute(
            LoadUsersForGuestTask(
                manager = this,
                workspaceId = workspaceId,
                userId = userId,
                accountId = priority,
                watcher = callback
            )
        )
    }

    fun updatePostTitle(workspaceId: Long, channelId: Long, postId: Long, title: String, priority: Int) {
        val taskTitle = "updatePostTitle: $title"
        executor.execute(UpdatePostTitleRunnable(this, workspaceId, channelId, postId, title, priority))
    }

    fun updateConversation(workspaceId: Long, conversationId: Long, title: String, priority: Int) {
        val taskTitle = "updateConversation: $conversationId/$title"
        executor.execute(UpdateConversationRunnable(taskTitle, this, workspaceId, conversationId, title, priority))
    }

    /**
     * syncWorkspaces calls this with a null watcher and priority 0. Other callers may pass a
     * watcher that the task receives as given.
     */
    fun loadPostUnreads(workspaceId: Long, callback: CometWatcher? = null, priority: Int) {
        val title = "loadPostUnreads: $workspaceId/$priority"
        executor.execute(LoadPostUnreadsTask(this, priority, callback, workspaceId))
    }

    fun loadConversationUnreads(workspaceId: Long, callback: CometWatcher? = null, priority: Int) {
        val title = "loadConversationUnreads: $workspaceId/$priority"
        executor.execute(LoadConversationUnreadsRunnable(title, this, priority, callback, workspaceId))
    }

    private fun loadChannels(workspaceId: Long, priority: Int) {
        val title = "loadChannels: $workspaceId/$priority"
        executor.execute(LoadChannelsRunnable(this, priority, workspaceId))
    }

    fun loadArchivedChannels(workspaceId: Long, priority: Int) {
        val title = "loadArchivedChannels: $workspaceId/$priority"
        executor.execute(LoadArchivedChannelsRunnable(this, priority, workspaceId))
    }

    /**
     * The two watchers stay separate. channelLoadedWatcher comes right after priority, and
     * eventProcessedWatcher goes last, after both ids.
     */
    fun loadChannel(
        workspaceId: Long,
        channelId: Long,
        channelLoadedWatcher: CometWatcher?,
        eventProcessedWatcher: CometWatcher? = null,
        priority: Int
    ) {
        val title = "loadChannel: $workspaceId/$channelId/$priority"
        executor.execute(LoadChannelRunnable(this, priority, channelLoadedWatcher, workspaceId, channelId, eventProcessedWatcher))
    }

    private fun loadConversations(workspaceId: Long, priority: Int) {
        val title = "loadConversations: $workspaceId/$priority"
        executor.execute(LoadConversationsRunnable(title, this, priority, workspaceId))
    }

    private fun loadArchivedConversations(workspaceId: Long, priority: Int) {
        val title = "loadArchivedConversations: $workspaceId/$priority"
        executor.execute(LoadArchivedConversationsRunnable(this, priority, workspaceId))
    }

    fun loadInboxCount(workspaceId: Long, callback: CometWatcher? = null, priority: Int) {
        val title = "loadInboxCount: $workspaceId/$priority"
        executor.execute(LoadInboxCountRunnable(title, this, priority, callback, workspaceId))
    }

    fun loadInbox(workspaceId: Long, priority: Int) {
        val title = "loadInboxPosts: $workspaceId/$priority"
        executor.execute(LoadInboxPostsRunnable(title, this, workspaceId, priority))
    }

    fun loadDone(workspaceId: Long, priority: Int) {
        val title = "loadDonePosts: $workspaceId/$priority"
        executor.execute(LoadDonePostsRunnable(title, this, workspaceId, priority))
    }

    /**
     * The limit is used as given. syncWorkspaces supplies initialDisplayMaxSize with priority 0.
     */
    fun loadInboxZeroMetadata(limit: Int, priority: Int) {
        val title = "loadInboxZeroMetadata: $limit/$priority"
        executor.execute(LoadInboxZeroMetadataRunnable(title, this, priority, limit))
    }

    fun loadPosts(
        workspaceId: Long,
        channelId: Long,
        callback: CometWatcher?,
        priority: Int
    ) {
        val title = "loadPosts: $workspaceId/$channelId/$priority"
        // loadPosts takes an optional watcher; loadOldPosts below takes none and uses its own
        // runnable type.
        executor.execute(LoadPostsTask(this, priority, callback, workspaceId, channelId))
    }

    fun loadOldPosts(workspaceId: Long, channelId: Long, priority: Int) {
        val title = "loadOldPosts: $workspaceId/$channelId/$priority"
        executor.execute(LoadOldPostsRunnable(title, this, priority, workspaceId, channelId))
    }

    fun loadNotificationsSettings(workspaceId: Long, callback: CometWatcher? = null, priority: Int) {
        val title = "loadNotificationsSettings: $workspaceId"
        executor.execute(LoadNotificationsSettingsRunnable(title, this, priority, callback, workspaceId))
    }

    fun loadPost(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        scrollH: CometWatcher?,
        priority: Int
    ) {
        val title = "loadPost: $postId/$priority"
        // The scrollH watcher is passed as the task's watcher argument, after the priority.
        executor.execute(LoadPostTask(this, priority, scrollH, workspaceId, channelId, postId))
    }

    fun loadPostWithComments(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        priority: Int
    ) {
        val title = "loadPostWithComments: $postId/$priority"
        executor.execute(LoadPostWithCommentsTask(this, priority, workspaceId, channelId, postId))
    }

    fun loadPinnedPosts(workspaceId: Long, channelId: Long, priority: Int) {
        val title = "loadPinnedPosts: $workspaceId/$channelId/$priority"
        executor.execute(LoadPinnedPostsRunnable(title, this, priority, workspaceId, channelId))
    }

    fun loadPostCheckBreakingSequence(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        priority: Int
    ) {
        val title = "loadPostCheckBreakingSequence: $postId/$priority"
        executor.execute(
            LoadPostCheckBreakingSequenceTask(this, priority, workspaceId, channelId, postId)
        )
    }

    /**
     * Overload resolution follows the third argument. A CometWatcher or a literal null picks this
     * version, while a Long object index picks the version below.
     */
    fun loadNewMessages(
        workspaceId: Long,
        conversationId: Long,
        callback: CometWatcher?,
        priority: Int
    ) {
        val title = "loadNewMessages: $conversationId/$priority"
        executor.execute(LoadNewMessagesRunnable(title, this, conversationId, priority, callback, workspaceId))
    }

    /** Loads the messages of a conversation that come after the given object index, oldest first. */
    fun loadNewMessages(workspaceId: Long, conversationId: Long, objectIndex: Long, priority: Int) {
        val title = "loadNewMessages: $conversationId/$objectIndex/$priority"
        // The runnable takes priority before the ids, unlike the watcher overload above, which
        // passes conversationId first.
        executor.execute(LoadNewMessagesAscRunnable(title, this, priority, workspaceId, conversationId, objectIndex))
    }

    fun loadLastMessages(workspaceId: Long, conversationId: Long, priority: Int) {
        val title = "loadMessages: $conversationId/$priority"
        executor.execute(LoadLastMessagesRunnable(title, this, priority, workspaceId, conversationId))
    }

    fun loadMessage(
        workspaceId: Long,
        conversationId: Long,
        messageId: Long,
        priority: Int
    ) {
        val title = "loadMessage: $conversationId/$messageId/$priority"
        // Messages are addressed by conversation and message id. Posts and comments instead take
        // channel and post ids, as in loadComment below.
        executor.execute(LoadMessageRunnable(title, this, priority, workspaceId, conversationId, messageId))
    }

    fun loadComment(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        commentId: Long,
        priority: Int
    ) {
        val title = "loadComment: $commentId/$priority"
        executor.execute(
            LoadCommentRunnable(
                manager = this,
                accountId = priority,
                workspaceId = workspaceId,
                channelId = channelId,
                postId = postId,
                commentId = commentId
            )
        )
    }

    fun loadComments(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        priority: Int
    ) {
        val title = "loadComments: $postId/$priority"
        // Loads all comments of one post. loadComment above loads a single comment by id.
        executor.execute(LoadCommentsRunnable(title, this, priority, workspaceId, channelId, postId))
    }

    fun loadConversation(workspaceId: Long, conversationId: Long, watcher: CometWatcher?, priority: Int) {
        val title = "loadConversation: $conversationId/$priority"
        executor.execute(LoadConversationRunnable(title, this, priority, watcher, workspaceId, conversationId))
    }

    fun loadQuery() {
        val title = "loadQuery"
        // Takes no arguments. The task receives only this manager and reads everything else
        // through it.
        executor.execute(LoadQueryTask(this))
    }

    private fun loadSavedIds(workspaceId: Long, priority: Int) {
        val title = "loadSavedPostsIds: $workspaceId/$priority"
        executor.execute(LoadSavedPostsIdsTask(this, priority, workspaceId))
    }

    fun loadSearchDetail(
        workspaceId: Long,
        type: String,
        subtype: String,
        value: String,
        priority: Int
    ) {
        val title = "loadSearchDetail: $value"
        // The request fields are renamed on the way in: value becomes the task's link, type its
        // searchId and subtype its searchDetailId.
        executor.execute(
            LoadSearchDetailTask(
                link = value,
                manager = this,
                accountId = priority,
                workspaceId = workspaceId,
                searchId = type,
                searchDetailId = subtype
            )
        )
    }

    fun loginWithProvider(provider: String, token: String?, extra: String?, priority: Int) {
        val title = "loginWithProvider: $provider"
        // token and extra may be null and are passed through unchanged along with the provider
        // name.
        executor.execute(LoginWithProviderTask(this, priority, provider, token, extra))
    }

    fun removeAttachment(attachment: Attachment, priority: Int) {
        val title = "removeAttachment: ${attachment.attachmentId}"
        executor.execute(RemoveAttachmentTask(title, this, attachment, priority))
    }

    fun removeChannel(workspaceId: Long, channelId: Long, priority: Int) {
        val title = "removeChannel: $channelId"
        executor.execute(RemoveChannelTask(title, this, channelId, workspaceId, priority))
    }

    fun removeChannelLocally(workspaceId: Long, channelId: Long, callback: CometWatcher?) {
        val title = "removeChannelLocally: $channelId"
        executor.execute(RemoveChannelLocallyTask(title, this, workspaceId, channelId, callback))
    }

    fun discardPost(workspaceId: Long, channelId: Long, postId: Long) {
        val title = "discardPost: $postId"
        // Unlike removePost, this takes no priority, and the runnable gets the post id before the
        // workspace and channel ids.
        executor.execute(DiscardPostRunnable(this, postId, workspaceId, channelId))
    }

    /** Stores the draft; the composers pass submitted = true for the draft they finish with, which is stored the same way. */
    fun updateDraft(draft: Draft, submitted: Boolean) {
        val title = "updateDraft: ${draft.conversationId}/${draft.postId}"
        executor.execute(SyncManagerSaveDraftExecute(title, draft, this))
    }

    fun removePost(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        val title = "removePost: $postId"
        executor.execute(SyncManagerRemovePostExecute(title, this, postId, workspaceId, channelId, priority))
    }

    fun discardComment(workspaceId: Long, channelId: Long, postId: Long, commentId: Long) {
        val title = "discardComment: $commentId"
        // Like discardPost, this takes no priority. The runnable receives the comment id first and
        // the post id last.
        executor.execute(DiscardCommentRunnable(this, commentId, workspaceId, channelId, postId))
    }

    fun removeChannelUser(workspaceId: Long, channelId: Long, userId: Long, priority: Int) {
        val title = "removeChannelUser: $workspaceId/$channelId/$userId"
        executor.execute(RemoveChannelUserTask(title, this, channelId, userId, workspaceId, priority))
    }

    fun removeChannelUsers(workspaceId: Long, channelId: Long, userIds: LongArray, priority: Int) {
        val title = "removeChannelUsers: $workspaceId/$channelId/${userIds.size}"
        // The whole id array goes to a single task, so an empty array still queues one task.
        executor.execute(RemoveChannelUsersTask(title, this, channelId, userIds, workspaceId, priority))
    }

    fun removeConversationUsers(workspaceId: Long, conversationId: Long, userIds: LongArray, priority: Int) {
        val title = "removeConversationUsers: $conversationId/${userIds.size}"
        executor.execute(
            RemoveConversationUsersTask(title, userIds, this, workspaceId, conversationId, priority)
        )
    }

    fun discardMessage(workspaceId: Long, conversationId: Long, messageId: Long) {
        val title = "discardMessage: $messageId"
        // Takes no priority, and the runnable gets conversationId before messageId and
        // workspaceId.
        executor.execute(DiscardMessageRunnable(this, conversationId, messageId, workspaceId))
    }

    fun removeReaction(
        workspaceId: Long,
        conversationId: Long,
        postId: Long,
        commentId: Long,
        messageId: Long,
        clientId: Long,
        emojiCode: String,
        userId: Long,
        priority: Int
    ) {
        val title = "removeReaction: $userId/$emojiCode"
        // The runnable takes the ids in its own order: conversation, post, comment, client,
        // workspace, message, user, emoji, priority. That order differs from this method's
        // parameter list, so any reordering must follow the runnable's constructor.
        executor.execute(
            SyncManagerRemoveReactionExecute(
                title,
                this,
                conversationId,
                postId,
                commentId,
                clientId,
                workspaceId,
                messageId,
                userId,
                emojiCode,
                priority
            )
        )
    }

    fun sendChannel(channel: Channel, priority: Int) {
        val title = "sendChannel: ${channel.name}"
        // The whole Channel object is handed over; only its name appears in the title.
        executor.execute(SendChannelRunnable(title, channel, this, priority))
    }

    fun sendComment(comment: Draft, content: String?, priority: Int) {
        val title = "sendComment: $comment"
        // content may be null. It travels separately from the Draft holding the comment.
        executor.execute(SendCommentRunnable(title, comment, content, this, priority))
    }

    /**
     * Runs on the calling thread. It fills in the attachment object, then either broadcasts a size
     * error or stores the rows and queues an upload ticket.
     */
    fun uploadAttachment(file: File, attachment: Attachment, info: AttachmentInfo, order: Int, priority: Int) {
        val fileName = file.name
        val mimeType = MimeUtils.getMimeType(MimeUtils.getExtension(fileName))
        // The type depends only on the extension's mime type. A type beginning with "image", such
        // as image/png, gives "image"; one beginning with "video" gives "video"; a null or any
        // other type gives "file".
        attachment.urlType = when {
            mimeType == null -> "file"
            mimeType.startsWith("image") -> "image"
            mimeType.startsWith("video") -> "video"
            else -> "file"
        }
        attachment.title = fileName
        attachment.fileName = fileName
        attachment.underlyingType = mimeType
        // File.length() returns 0 for a missing file, so such a file passes the size check below.
        val fileSize = file.length()
        attachment.fileSize = fileSize
        // Files over 100 MB are rejected.
        if (fileSize > 104857600L) {
            broadcaster.notifyAttachmentUpdated(
                info.workspaceId,
                info.channelId,
                info.postId,
                info.commentId,
                info.conversationId,
                info.messageId,
                FileSizeAppError
            )
        } else {
            // Stores the attachment and its parent link in one transaction.
            val database = db.database
            // The lock is taken before the transaction begins, and the finally block ends the
            // transaction before unlocking. The connection is therefore released even when an
            // insert throws. The parent link is written in SENDING state.
            try {
                database.connection.lock()
                database.connection.beginTransaction()
                db.insertAttachment(attachment, info, false, order)
                db.insertAttachmentParent(
                    info.workspaceId,
                    info.channelId,
                    info.conversationId,
                    info.postId,
                    info.commentId,
                    info.messageId,
                    attachment.attachmentId,
                    ModelState.SENDING
                )
            } finally {
                database.connection.endTransaction()
                database.connection.unlock()
            }
            // The file path is recorded after the transaction, outside the lock. The broadcast
            // that follows carries no error, unlike the rejection branch.
            db.setAttachmentFilePath(attachment.attachmentId, file.absolutePath)
            broadcaster.notifyAttachmentUpdated(
                info.workspaceId,
                info.channelId,
                info.postId,
                info.commentId,
                info.conversationId,
                info.messageId
            )
            // Scheduled last, once the rows, the path and the broadcast exist. The ticket carries
            // attachment_id and attachment_order in its extras plus the ids from AttachmentInfo,
            // and null as the scheduler's second argument.
            scheduler.schedule(
                SyncTicket.Builder("sync.attachments_upload", priority)
                    .apply {
                        extras["attachment_id"] = attachment.attachmentId
                        extras["attachment_order"] = order
                        addAttachmentInfo(info)
                    }
                    .build(),
                null
            )
        }
    }

    fun discardAttachment(attachmentId: String, info: AttachmentInfo) {
        val title = "discardAttachment: $attachmentId"
        executor.execute(DiscardAttachmentRunnable(this, attachmentId, info))
    }

    fun scheduleAddAttachmentParentIfNeeded(info: AttachmentInfo) {
        val title = "scheduleAddAttachmentParentIfNeeded: $info"
        // processFileUploaded also ends here, once an uploaded file's AttachmentInfo is found.
        executor.execute(SyncManagerScheduleAddAttachmentParentExecute(title, this, info))
    }

    fun addEmail(email: String, priority: Int) {
        val title = "addEmail"
        executor.execute(AddEmailTask(title, this, email, priority))
    }

    fun addUser(
        workspaceId: Long,
        email: String,
        name: String?,
        channelIds: LongArray?,
        priority: Int
    ) {
        val title = "addUser: $workspaceId/$email"
        // channelIds may be null, and name may be null; both go to the task as given.
        executor.execute(AddUserTask(title, email, name, this, workspaceId, priority, channelIds))
    }

    fun addChannelUser(
        workspaceId: Long,
        channelId: Long,
        userId: Long,
        channel: Channel?,
        priority: Int
    ) {
        val title = "addUserToChannel: $channelId/$userId"
        // channel may be null. The task also receives the ids separately, so it does not depend on
        // the Channel object for them.
        executor.execute(
            AddChannelUserTask(
                tag = title,
                channel = channel,
                manager = this,
                channelId = channelId,
                userId = userId,
                workspaceId = workspaceId,
                requestId = priority
            )
        )
    }

    fun addChannelUsers(workspaceId: Long, channelId: Long, userIds: LongArray, priority: Int) {
        val title = "addChannelUsers: $workspaceId/$channelId/${userIds.size}"
        // One task for the whole array, mirroring removeChannelUsers.
        executor.execute(AddChannelUsersTask(title, this, channelId, userIds, workspaceId, priority))
    }

    fun movePostToChannel(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        newChannelId: Long,
        priority: Int
    ) {
        val title = "movePostToChannel: $channelId/$postId"
        // The post's current channel and its target channel both go to the task, after the post
        // id.
        executor.execute(MovePostToChannelTask(title, this, workspaceId, channelId, postId, newChannelId, priority))
    }

    fun addReaction(
        workspaceId: Long,
        conversationId: Long,
        postId: Long,
        commentId: Long,
        messageId: Long,
        clientId: Long,
        emojiCode: String,
        userId: Long,
        priority: Int
    ) {
        val title = "addReaction: $userId/$emojiCode"
        // Same argument order as SyncManagerRemoveReactionExecute in removeReaction, so both
        // reaction paths take their ids in the same sequence.
        executor.execute(
            AddReactionTask(
                title, this, conversationId, postId, commentId, clientId, workspaceId, messageId, userId, emojiCode, priority
            )
        )
    }

    fun markChannelArchive(workspaceId: Long, channelId: Long, archive: Boolean, priority: Int) {
        val title = "markChannelArchive: $channelId"
        // The archive flag chooses the direction: true archives and false unarchives, both through
        // the same task.
        executor.execute(MarkChannelArchiveTask(title, this, workspaceId, channelId, archive, priority))
    }

    /** [markChannelArchive] under the name the app ChannelDetailViewModel's setSubscribed (its archive toggle) calls. */
    fun setSubscribed(workspaceId: Long, channelId: Long, archive: Boolean, priority: Int) =
        markChannelArchive(workspaceId, channelId, archive, priority)

    fun markConversationArchive(
        workspaceId: Long,
        conversationId: Long,
        archive: Boolean,
        priority: Int
    ) {
        val title = "markConversationArchive: $conversationId"
        executor.execute(MarkConversationArchiveTask(title, this, workspaceId, conversationId, archive, priority))
    }

    fun markPostFollowed(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        follow: Boolean,
        priority: Int
    ) {
        val title = "markPostFollowed: $postId/$follow"
        // The follow flag is passed before the manager, unlike most tasks here, which take the
        // manager right after the title.
        executor.execute(MarkPostFollowedTask(title, follow, this, workspaceId, channelId, postId, priority))
    }

    fun markPostPinned(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        pin: Boolean,
        pinnedUntil: Date?,
        priority: Int
    ) {
        val title = "markPostPinned: $postId, pinned $pin"
        // pinnedUntil may be null; it is passed with the pin flag unchanged.
        executor.execute(MarkPostPinnedTask(title, this, workspaceId, channelId, postId, pin, pinnedUntil, priority))
    }

    fun markPostSaved(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        priority: Int
    ) {
        val title = "markPostSaved: $postId"
        executor.execute(MarkPostSavedTask(title, this, workspaceId, channelId, postId, priority))
    }

    fun markPostUnsaved(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        priority: Int
    ) {
        val title = "markPostUnsaved: $postId"
        executor.execute(MarkPostUnsavedTask(title, this, workspaceId, channelId, postId, priority))
    }

    fun unmutePost(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        val title = "unmutePost: $postId"
        executor.execute(UnmutePostRunnable(title, this, workspaceId, channelId, postId, priority))
    }

    fun mutePost(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        muteOption: Int,
        isPrivate: Int
    ) {
        val title = "mutePost: $postId, muteOption $muteOption"
        // Takes no priority. muteOption and isPrivate are both Ints, passed as given.
        executor.execute(MutePostTask(title, this, workspaceId, channelId, postId, muteOption, isPrivate))
    }

    fun muteConversation(workspaceId: Long, conversationId: Long, muteOption: Int, isPrivate: Int) {
        val title = "muteConversation: $conversationId"
        executor.execute(MuteConversationTask(title, this, workspaceId, conversationId, muteOption, isPrivate))
    }

    fun unmuteConversation(workspaceId: Long, conversationId: Long, priority: Int) {
        val title = "unmuteConversation: $conversationId"
        executor.execute(UnmuteConversationRunnable(title, this, workspaceId, conversationId, priority))
    }

    /**
     * Runs in two phases. First each scheduler processor gets the three values at once on the
     * calling thread. Then, on the executor, every stored ticket is re-read and given a chance to
     * swap the id.
     */
    fun notifyListeners(priority: Int, workspaceId: Long, modelId: Long) {
        for (processor in scheduler.processors) {
            processor.enqueue(priority, workspaceId, modelId)
        }
        executor.execute {
            // Stored tickets that still name the old id are rewritten with the new one.
            for (ticket in getPendingTickets()) {
                // A ticket counts as changed only when its toString differs after replaceId.
                // Tickets left unchanged are not written back.
                val before = ticket.toString()
                ticket.replaceId(priority, workspaceId, modelId)
                if (ticket.toString() != before) {
                    val values = ContentValues()
                    values.put("workspace_id", ticket.workspaceId)
                    values.put("channel_id", ticket.channelId)
                    values.put("post_id", ticket.postId)
                    values.put("comment_id", ticket.commentId)
                    values.put("conversation_id", ticket.conversationId)
                    values.put("message_id", ticket.messageId)
                    values.put("group_id", ticket.groupId)
                    // Writes the seven id columns of the ticket's row in sync_tasks, matched by
                    // its _id.
                    db.db.writable.update("sync_tasks", values, "_id=${ticket.id}")
                }
            }
        }
    }

    // Temporary-id swaps and local-change broadcasts under the names the tasks call them by. The
    // tasks pass the compiled default-argument form: an omitted id as null and a trailing mask.
    fun notifyProcessors(taskType: Int, oldId: Long, newId: Long) = notifyListeners(taskType, oldId, newId)
    fun notifyIdChanged(taskType: Int, oldId: Long, newId: Long) = notifyListeners(taskType, oldId, newId)
    /**
     * A null postId becomes -1, e.g. notifyInboxChanged(3, null, 0) calls notifyInboxUpdated(3,
     * -1). In these wrappers, mask and marker never reach the broadcaster.
     */
    fun notifyInboxChanged(workspaceId: Long, postId: Long?, mask: Int) =
        broadcaster.notifyInboxUpdated(workspaceId, postId ?: -1)
    fun notifyInboxCountChanged(workspaceId: Long, postId: Long?, mask: Int) =
        broadcaster.notifyInboxUpdated(workspaceId, postId ?: -1, counterUpdated = true)
    fun notifyInboxCleared(workspaceId: Long, mask: Int) = broadcaster.notifyInboxUpdated(workspaceId)
    fun notifyPostChanged(workspaceId: Long, channelId: Long, postId: Long, mask: Int) =
        broadcaster.notifyChannelUpdated(workspaceId, channelId, postId)
    fun markWorkspaceChanged(workspaceId: Long, userId: Long?, mask: Int) =
        broadcaster.notifyWorkspaceUpdated(workspaceId, userId)
    /**
     * Both arguments are ignored; this always sends a plain session update.
     */
    fun notifyCurrentUserChanged(mask: Int, marker: Any?) = broadcaster.notifySessionUpdated()
    fun notifyWorkspaceLeft(workspaceId: Long, marker: Any?) = broadcaster.notifyWorkspaceUpdated(workspaceId)
    fun notifyWorkspaceChanged(workspaceId: Long, userId: Long?, mask: Int) =
        broadcaster.notifyWorkspaceUpdated(workspaceId, userId)
    fun notifyWorkspaceUserChanged(workspaceId: Long, userId: Long, marker: Any?, mask: Int) =
        broadcaster.notifyWorkspaceUpdated(workspaceId, userId)
    fun notifyWorkspaceUserUpdated(workspaceId: Long, userId: Long, marker: Any?, mask: Int) =
        broadcaster.notifyWorkspaceUpdated(workspaceId, userId)

    /** An uploaded file lets its parent (post, comment or message) be sent, if it waits on it. */
    fun processFileUploaded(attachmentId: String) {
        // If no AttachmentInfo is read for the id, nothing is queued.
        DbMapper.readAttachmentInfo(db.queryAttachmentsByFileId(attachmentId))?.let { scheduleAddAttachmentParentIfNeeded(it) }
    }

    /** The profile is reloaded once the update is sent (the state it shows is the server's). */
    fun setWorkspaceProfileState(workspaceId: Long, priority: Int) = loadProfile(workspaceId, priority)

    /** Reloads the profile of every known workspace (after the session's emails changed). */
    fun loadProfiles(priority: Int) {
        // A null id list queues nothing. Otherwise one profile load is queued per workspace at the
        // given priority.
        state.getWorkspaceIds()?.forEach { loadProfile(it, priority) }
    }

    fun markInboxPostArchive(
        workspaceId: Long,
        postId: Long,
        entryId: Long,
        priority: Int
    ) {
        val title = "markInboxPostArchive: $workspaceId/$entryId/$priority"
        // Both the post id and the inbox entry id go to the task. The unarchive method below takes
        // the same arguments.
        executor.execute(
            MarkInboxPostArchiveTask(title, this, workspaceId, postId, entryId, priority)
        )
    }

    fun markInboxPostUnarchive(
        workspaceId: Long,
        postId: Long,
        entryId: Long,
        priority: Int
    ) {
        val title = "markInboxPostUnarchive: $workspaceId/$entryId/$priority"
        executor.execute(
            MarkInboxPostUnarchiveTask(title, this, workspaceId, postId, entryId, priority)
        )
    }

    fun markPostRead(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        entryId: Long,
        setRead: Boolean,
        priority: Int
    ) {
        val title = "markPostRead: $postId/$setRead"
        // setRead chooses the direction within one task type. markPostUnread below uses its own
        // task.
        executor.execute(MarkPostReadTask(title, setRead, this, workspaceId, channelId, postId, entryId, priority))
    }

    fun markPostUnread(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        entryId: Long,
        priority: Int
    ) {
        val title = "markPostUnread: $postId"
        executor.execute(MarkPostUnreadTask(title, this, workspaceId, channelId, postId, entryId, priority))
    }

    fun markConversationAsRead(
        workspaceId: Long,
        conversationId: Long,
        messageId: Long,
        setRead: Boolean,
        priority: Int
    ) {
        val title = "markConversationAsRead: $conversationId/$setRead"
        // messageId is passed with the read flag and goes to the task unchanged.
        executor.execute(
            MarkConversationAsReadTask(title, setRead, this, workspaceId, conversationId, messageId, priority)
        )
    }

    fun markConversationAsUnread(
        workspaceId: Long,
        conversationId: Long,
        messageId: Long,
        priority: Int
    ) {
        val title = "markConversationAsUnread: $conversationId"
        executor.execute(
            MarkConversationAsUnreadTask(title, this, workspaceId, conversationId, messageId, priority)
        )
    }

    fun markBannerAsSeen(name: String, priority: Int) {
        val title = "markBannerAsSeen: $name"
        // The banner is named by a string; the task gets the name and the priority.
        executor.execute(MarkBannerAsSeenTask(title, this, name, priority))
    }

    /**
     * Only a maxSeq of exactly 0 calls onSessionStarted, on the calling thread. Values such as 1
     * or -1 do nothing.
     */
    fun notifyListenerIfZero(maxSeq: Long) {
        when (maxSeq) {
            0L -> {
                eventListener.onSessionStarted()
            }
        }
    }

    /**
     * Runs on the calling thread, not the executor. The channel's unread row is cleared first,
     * then its post unreads are deleted inside a transaction.
     */
    fun clearChannelUnreads(workspaceId: Long, channelId: Long, callback: CometWatcher?) {
        db.clearChannelUnread(channelId)

        // Removes the channel's post unreads within a transaction.
        val database = db.database
        try {
            database.connection.lock()
            database.connection.beginTransaction()
            database.writable.delete("post_unreads", "channel_id=$channelId")
        } finally {
            database.connection.endTransaction()
            database.connection.unlock()
        }

        // The watcher is told before the broadcast goes out. Both happen only after the delete's
        // finally block has run.
        callback?.onUpdate()

        broadcaster.notifyChannelUpdated(workspaceId, channelId)

        getPendingTickets().forEach { ticket ->
            when (ticket.action) {
                "sync.posts_add" -> Unit
                "sync.posts_update" -> Unit
                "sync.comments_add" -> Unit
                "sync.comments_update" -> Unit
            }
        }
    }

    /**
     * Runs on the calling thread: deletes the row, clears a matching default, tells the watcher,
     * then broadcasts.
     */
    fun removeConversation(workspaceId: Long, conversationId: Long, callback: CometWatcher?) {
        // Db.
        db.deleteConversation(conversationId)

        // AppState.
        if (appState.getDefaultConversationId(workspaceId) == conversationId) {
            // The preference is removed only when the removed conversation is the workspace's
            // default. For workspace 7 the key is "default_conversation_id7", in the preferences
            // file of the same base name.
            appState.context.getSharedPreferences("default_conversation_id", Context.MODE_PRIVATE)
                .edit()
                .remove("default_conversation_id$workspaceId")
                .apply()
        }

        // Callback.
        callback?.onUpdate()

        // The broadcast extras carry both ids under "extras."-prefixed keys, in insertion order.
        val extras = LinkedHashMap<String, Any>()
        extras["extras.workspace_id"] = workspaceId
        extras["extras.conversation_id"] = conversationId
        broadcaster.sendBroadcast("conversation_removed", extras)
    }

    /**
     * Exactly one version is bumped, and -1 marks an absent id. For workspace 5, channel 8, post
     * 20 the post's version is bumped. For workspace 5, channel 8, post -1 the channel's is
     * bumped. For workspace 5, channel -1, conversation 9 the conversation's is bumped. With all
     * of them -1, nothing happens.
     */
    fun updateVersions(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        conversationId: Long
    ) = when {
        workspaceId != -1L
                && channelId != -1L
                && postId != -1L -> {
            // A missing stored version reads as zero before it goes to VersionUtils.increment.
            val post = DbMapper.readLongOrZero(db.queryChannelPost(postId))
            db.updatePostVersions(postId, VersionUtils.increment(post))
        }
        workspaceId != -1L
                && channelId != -1L -> {
            val channel = DbMapper.readLongOrZero(db.queryChannel(channelId))
            db.updateChannelVersions(channelId, VersionUtils.increment(channel))
        }
        conversationId != -1L -> {
            val conversation = DbMapper.readLongOrZero(db.queryConversation(conversationId))
            db.updateConversationVersions(conversationId, VersionUtils.increment(conversation))
        }
        else -> Unit
    }

    /** Stores a new group as SENDING and queues "sync.groups_add" (the team screen creates groups through it). */
    fun addGroup(group: Group, priority: Int = 1) {
        // Defaults to priority 1 and builds its title from the group's workspace and model ids.
        executor.execute(AddGroupTask("addGroup: ${group.workspaceId}/${group.modelId}", this, group, priority))
    }

    fun loadGroup(
        workspaceId: Long,
        groupId: Long,
        watcher: CometWatcher?,
        priority: Int
    ) {
        val title = "loadGroup: $groupId/$priority"
        // The task takes named arguments, and the title goes in as str.
        executor.execute(
            LoadGroupRunnable(
                str = title,
                syncManager = this,
                priority = priority,
                cometWatcher = watcher,
                workspaceId = workspaceId,
                groupId = groupId
            )
        )
    }


    // Requests that the view models, repositories and tasks make; each queues its runnable.

    fun loadInboxPosts(workspaceId: Long, priority: Int) = loadInbox(workspaceId, priority)

    /**
     * loadInboxPosts and loadDonePosts are plain aliases and queue exactly the same runnables as
     * loadInbox and loadDone.
     */
    fun loadDonePosts(workspaceId: Long, priority: Int) = loadDone(workspaceId, priority)

    fun loadWorkspaceUser(workspaceId: Long, userId: Long, callback: CometWatcher?, priority: Int) =
        loadUser(workspaceId, userId, callback, priority)

    fun loadChannelForPreview(workspaceId: Long, channelId: Long, priority: Int) {
        val title = "loadChannelForPreview: $workspaceId/$channelId/$priority"
        // A runnable of its own, separate from loadChannel, and it takes no watcher.
        executor.execute(LoadChannelForPreviewRunnable(this, priority, workspaceId, channelId))
    }

    fun loadPostIfNeeded(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        val title = "loadPostIfNeeded: $postId/$priority"
        // The task gets postId before priority, then the workspace and channel ids.
        executor.execute(LoadPostIfNeededTask(this, postId, priority, workspaceId, channelId))
    }

    /**
     * payload may be null or hold null keys and values. It goes to the task unchanged, together
     * with the watcher.
     */
    fun refreshMessage(messageId: Long, watcher: CometWatcher?, payload: Map<String?, Any?>?, priority: Int) {
        val title = "refreshMessage: $messageId/$priority"
        executor.execute(RefreshMessageTask(title, this, messageId, watcher, payload, priority))
    }

    /**
     * This and the other mark-all methods, plus activateNewInbox and updateWorkspace, always use
     * priority 1. Callers cannot change it.
     */
    fun markAllReadInInbox(workspaceId: Long) {
        val title = "markAllReadInInbox: $workspaceId"
        executor.execute(MarkAllReadInInboxTask(title, this, workspaceId, 1))
    }

    fun markAllReadInSaved(workspaceId: Long, postIds: LongArray) {
        val title = "markAllReadInSaved: $workspaceId/${postIds.size}"
        executor.execute(MarkAllReadInSavedTask(title, postIds, this, workspaceId, 1))
    }

    fun markAllConversationsAsRead(workspaceId: Long) {
        val title = "markAllConversationsAsRead: $workspaceId"
        executor.execute(MarkAllConversationsAsReadTask(title, this, workspaceId, 1))
    }

    fun markAllInboxPostArchive(workspaceId: Long) {
        val title = "markAllInboxPostArchive: $workspaceId"
        executor.execute(MarkAllInboxPostArchiveTask(title, this, workspaceId, 1))
    }

    fun activateNewInbox(workspaceId: Long) {
        val title = "activateNewInbox: $workspaceId"
        executor.execute(ActivateNewInboxTask(title, this, workspaceId, 1))
    }

    fun updateWorkspace(workspaceId: Long, name: String) {
        // The only method here that queues a task without building a title.
        executor.execute(UpdateWorkspaceRunnable(this, workspaceId, name, 1))
    }

    /**
     * search and newSearch take the same arguments at fixed priority 1 but queue different task
     * types. searchId and searchInType may be null.
     */
    fun search(workspaceId: Long, query: String, searchId: String?, searchInType: String?) {
        val title = "search: $searchId"
        executor.execute(SyncManagerSearchExecute(title, this, 1, workspaceId, query, searchId, searchInType))
    }

    fun newSearch(workspaceId: Long, query: String, searchId: String?, searchInType: String?) {
        val title = "newSearch: $searchId"
        executor.execute(NewSearchTask(title, this, 1, workspaceId, query, searchId, searchInType))
    }
}
