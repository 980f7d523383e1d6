package com.zallano.engine.sync

import android.content.Context
import com.melnolor.androist.logger.error as c
import com.fasterxml.jackson.databind.ObjectMapper
import com.todoist.mimeutils.MimeUtils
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
 * Facade that turns each sync request into a task on the executor. Most methods only build a title
 * and queue a task, so they return before any database or network work runs.
 */
class SyncManager internal constructor(
    private val executor: EngineExecutor,
    private val apiClient: ApiClient,
    private val appState: AppState,
    authorizationState: AuthorizationState,
    private val state: SyncManagerState,
    objectMapper: ObjectMapper,
    private val ticketObjectMapper: ObjectMapper,
    private val eventListener: EngineEventListener,
    private val db: DbAdapter,
    private val sessionStorage: SessionStorage,
    networkStateController: NetworkStateController,
    broadcaster: EngineBroadcaster,
    featureFlagManager: FeatureFlagManager,
    fileCacheManager: FileCacheManager,
    private val initialDisplayMaxSize: Int
) : Idleable {
    private val broadcaster = broadcaster
    private val scheduler: SyncScheduler
    private val errorHandler = SyncErrorHandler(broadcaster)
    private val taskContext: SyncTaskContext
    /**
     * taskContext must be built before scheduler because the scheduler takes it. The context
     * receives this SyncManager while scheduler is still unassigned, so nothing reached from
     * SyncTaskContext.create may use the scheduler during construction.
     */
    init {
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
        scheduler = SyncScheduler(
            apiClient = apiClient,
            eventListener = eventListener,
            sessionStorage = sessionStorage,
            context = taskContext,
            networkStateController = networkStateController
        )
    }

    fun enableScheduler() {
        scheduler.enabled = true
    }

    /**
     * Queues whatever initial data is still missing for every known workspace. Once
     * state.isInitialLoadComplete is true, every call returns at once. Each load is guarded by its
     * own state flag, so calling this repeatedly only queues the parts that have not loaded yet.
     */
    fun syncWorkspaces() {
        if (state.isInitialLoadComplete) {
            return
        }

        // The session load is queued on every call that gets past the completion check, even when
        // the workspaces are already known.
        loadSession(2)

        val workspaceIds = state.workspaceIds
        // Without workspace ids nothing per-workspace can be queued. This call only requests the
        // workspaces, and the per-workspace loads happen on a later call once state.workspaceIds
        // is filled.
        if (workspaceIds == null) {
            loadWorkspaces(2)
            return
        }

        // Marks workspaces as ready when all their data is already loaded.
        synchronized(state) {
            // The check, the marking loop and the re-check run under the lock on state. This keeps
            // the "was incomplete, now complete" comparison from being broken by another thread
            // updating state between them.
            if (!state.areAllWorkspacesLoaded()) {
                state.workspaceIds?.forEach { workspaceId ->
                    state.markWorkspaceReadyIfComplete(workspaceId)
                }
                // True only when the loop above turned every workspace from incomplete to complete
                // during this call.
                if (state.areAllWorkspacesLoaded()) {
                    c("SyncManagerState", throwable = Throwable("fixed infinite progress for: ${sessionStorage.email}"))
                }
            }
        }

        // This load is not per workspace, so it is queued once before the loop, with
        // initialDisplayMaxSize as the limit.
        if (!state.isInboxZeroMetadata) {
            loadInboxZeroMetadata(initialDisplayMaxSize, 0)
        }

        // Priorities are grouped: profile, users, groups, unreads, channels and conversations are
        // queued at 0; inbox, inbox count, done, notification settings and saved ids at 2;
        // archived channels, archived conversations and public channels at 4.
        workspaceIds.forEach { workspaceId ->
            if (!state.hasFeature(workspaceId)) {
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
            // The role is read from the local database for the current session user, so it
            // reflects whatever users data is stored at this point.
            val role = DbMapper.readFirstString(db.queryWorkspaceUserRole(workspaceId, sessionStorage.userId))
            // Guests get the public-channels flag set without any request. Any other role,
            // including a missing one, goes on to load public channels if they are not loaded yet.
            if ("GUEST" == role) {
                state.markPublicChannelsLoaded(workspaceId)
            } else {
                if (!state.isPublicChannelsLoaded(workspaceId)) {
                    loadPublicChannels(workspaceId, null, 4)
                }
            }
        }
    }

    override fun isIdle(): Boolean = scheduler.isIdle()

    /**
     * Reads tickets from the database with the ticket mapper, so the list reflects persisted
     * tickets rather than in-memory scheduler state.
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
        executor.execute(LoadSessionTask(title, this, priority, callback))
    }

    /**
     * The params map has a single entry, field to value, and the value may be null.
     */
    fun updateSession(field: String, value: Any?, priority: Int) {
        val params = mapOf(field to value)
        val title = "updateSession: $params"
        executor.execute(UpdateSessionTask(title, this, priority, params))
    }

    /**
     * Wraps a single field into a one-entry map. Unlike updateProfile, the value here cannot be
     * null.
     */
    fun updateProfileField(workspaceId: Long, field: String, value: Any, priority: Int) {
        val params = mapOf(field to value)
        updateProfile(workspaceId, params, priority)
    }

    fun updateProfile(workspaceId: Long, params: Map<String, Any?>, priority: Int) {
        val title = "updateProfile: $workspaceId/$params"
        executor.execute(UpdateProfileTask(title, this, workspaceId, priority, params))
    }

    private fun loadWorkspaces(priority: Int) {
        val title = "loadWorkspaces: $priority"
        executor.execute(LoadWorkspacesTask(title, this, priority))
    }

    fun loadWorkspace(
        workspaceId: Long,
        callback: CometWatcher? = null,
        priority: Int
    ) {
        val title = "loadWorkspace: $workspaceId/$priority"
        executor.execute(LoadWorkspaceTask(title, this, priority, callback, workspaceId))
    }

    fun removeWorkspaceLocally(workspaceId: Long, callback: CometWatcher?) {
        val title = "removeWorkspaceLocally: $workspaceId"
        executor.execute(RemoveWorkspaceLocallyTask(title, this, workspaceId, callback))
    }

    fun processWorkspaceAdded(workspaceId: Long, callback: CometWatcher?) {
        val title = "processWorkspaceAdded: $workspaceId"
        executor.execute(ProcessWorkspaceAddedTask(title, this, workspaceId, callback))
    }

    fun leaveWorkspace(databaseWorkspaceId: Long, remoteWorkspaceId: Long) {
        val title = "leaveWorkspace: $databaseWorkspaceId/$remoteWorkspaceId"
        executor.execute(LeaveWorkspaceTask(title, this, databaseWorkspaceId, remoteWorkspaceId))
    }

    fun loadPublicChannels(
        workspaceId: Long,
        callback: CometWatcher? = null,
        priority: Int
    ) {
        val title = "loadWorkspacePublicChannels: $workspaceId/$priority"
        executor.execute(LoadWorkspacePublicChannelsTask(title, this, priority, callback, workspaceId))
    }

    fun loadUser(workspaceId: Long, userId: Long, callback: CometWatcher?, priority: Int) {
        val title = "loadUser: $workspaceId/$userId/$priority"
        executor.execute(LoadUserTask(title, this, priority, callback, workspaceId, userId))
    }

    private fun loadGroups(workspaceId: Long, priority: Int) {
        val title = "loadGroups: $workspaceId/$priority"
        executor.execute(LoadGroupsTask(title, this, priority, workspaceId))
    }

    fun loadUsers(workspaceId: Long, priority: Int) {
        val title = "loadUsers: $workspaceId/$priority"
        executor.execute(LoadUsersTask(title, this, priority, workspaceId))
    }

    fun loadProfile(workspaceId: Long, priority: Int) {
        val title = "loadProfile: $workspaceId"
        executor.execute(LoadProfileTask(title, this, priority, workspaceId))
    }

    fun loadUsersForGuest(workspaceId: Long, userId: Long, callback: CometWatcher?, priority: Int) {
        val title = "loadUsersForGuest: $workspaceId/$priority"
        executor.execute(
            LoadUsersForGuestTask(
                taskTitle = title,
                syncManager = this,
                workspaceId = workspaceId,
                userId = userId,
                priority = priority,
                callback = callback
            )
        )
    }

    fun updatePostTitle(workspaceId: Long, channelId: Long, postId: Long, title: String, priority: Int) {
        val taskTitle = "updatePostTitle: $title"
        executor.execute(UpdatePostTitleTask(taskTitle, this, workspaceId, channelId, postId, title, priority))
    }

    fun updateConversation(workspaceId: Long, conversationId: Long, title: String, priority: Int) {
        val taskTitle = "updateConversation: $conversationId/$title"
        executor.execute(UpdateConversationTask(taskTitle, this, workspaceId, conversationId, title, priority))
    }

    fun loadPostUnreads(workspaceId: Long, callback: CometWatcher? = null, priority: Int) {
        val title = "loadPostUnreads: $workspaceId/$priority"
        executor.execute(LoadPostUnreadsTask(title, this, priority, callback, workspaceId))
    }

    fun loadConversationUnreads(workspaceId: Long, callback: CometWatcher? = null, priority: Int) {
        val title = "loadConversationUnreads: $workspaceId/$priority"
        executor.execute(LoadConversationUnreadsTask(title, this, priority, callback, workspaceId))
    }

    private fun loadChannels(workspaceId: Long, priority: Int) {
        val title = "loadChannels: $workspaceId/$priority"
        executor.execute(LoadChannelsTask(title, this, priority, workspaceId))
    }

    fun loadArchivedChannels(workspaceId: Long, priority: Int) {
        val title = "loadArchivedChannels: $workspaceId/$priority"
        executor.execute(LoadArchivedChannelsTask(title, this, priority, workspaceId))
    }

    fun loadChannel(
        workspaceId: Long,
        channelId: Long,
        callback: CometWatcher?,
        scrollH: CometWatcher? = null,
        priority: Int
    ) {
        val title = "loadChannel: $workspaceId/$channelId/$priority"
        executor.execute(LoadChannelTask(title, this, priority, callback, workspaceId, channelId, scrollH))
    }

    private fun loadConversations(workspaceId: Long, priority: Int) {
        val title = "loadConversations: $workspaceId/$priority"
        executor.execute(LoadConversationsTask(title, this, priority, workspaceId))
    }

    private fun loadArchivedConversations(workspaceId: Long, priority: Int) {
        val title = "loadArchivedConversations: $workspaceId/$priority"
        executor.execute(LoadArchivedConversationsTask(title, this, priority, workspaceId))
    }

    fun loadInboxCount(workspaceId: Long, callback: CometWatcher? = null, priority: Int) {
        val title = "loadInboxCount: $workspaceId/$priority"
        executor.execute(LoadInboxCountTask(title, this, priority, callback, workspaceId))
    }

    fun loadInbox(workspaceId: Long, priority: Int) {
        val title = "loadInboxPosts: $workspaceId/$priority"
        executor.execute(LoadInboxPostsTask(title, this, workspaceId, priority))
    }

    fun loadDone(workspaceId: Long, priority: Int) {
        val title = "loadDonePosts: $workspaceId/$priority"
        executor.execute(LoadDonePostsTask(title, this, workspaceId, priority))
    }

    fun loadInboxZeroMetadata(limit: Int, priority: Int) {
        val title = "loadInboxZeroMetadata: $limit/$priority"
        executor.execute(LoadInboxZeroMetadataTask(title, this, priority, limit))
    }

    fun loadPosts(
        workspaceId: Long,
        channelId: Long,
        callback: CometWatcher?,
        priority: Int
    ) {
        val title = "loadPosts: $workspaceId/$channelId/$priority"
        executor.execute(LoadPostsTask(title, this, priority, callback, workspaceId, channelId))
    }

    fun loadOldPosts(workspaceId: Long, channelId: Long, priority: Int) {
        val title = "loadOldPosts: $workspaceId/$channelId/$priority"
        executor.execute(LoadOldPostsTask(title, this, priority, workspaceId, channelId))
    }

    fun loadNotificationsSettings(workspaceId: Long, callback: CometWatcher? = null, priority: Int) {
        val title = "loadNotificationsSettings: $workspaceId"
        executor.execute(LoadNotificationsSettingsTask(title, this, priority, callback, workspaceId))
    }

    fun loadPost(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        scrollH: CometWatcher?,
        priority: Int
    ) {
        val title = "loadPost: $postId/$priority"
        executor.execute(LoadPostTask(title, this, priority, scrollH, workspaceId, channelId, postId))
    }

    fun loadPostWithComments(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        priority: Int
    ) {
        val title = "loadPostWithComments: $postId/$priority"
        executor.execute(LoadPostWithCommentsTask(title, this, priority, workspaceId, channelId, postId))
    }

    fun loadPinnedPosts(workspaceId: Long, channelId: Long, priority: Int) {
        val title = "loadPinnedPosts: $workspaceId/$channelId/$priority"
        executor.execute(LoadPinnedPostsTask(title, this, priority, workspaceId, channelId))
    }

    fun loadPostCheckBreakingSequence(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        priority: Int
    ) {
        val title = "loadPostCheckBreakingSequence: $postId/$priority"
        executor.execute(
            LoadPostCheckBreakingSequenceTask(title, this, priority, workspaceId, channelId, postId)
        )
    }

    fun loadNewMessages(
        workspaceId: Long,
        conversationId: Long,
        callback: CometWatcher?,
        priority: Int
    ) {
        val title = "loadNewMessages: $conversationId/$priority"
        executor.execute(LoadNewMessagesTask(title, this, conversationId, priority, callback, workspaceId))
    }

    fun loadLastMessages(workspaceId: Long, conversationId: Long, priority: Int) {
        val title = "loadMessages: $conversationId/$priority"
        executor.execute(LoadLastMessagesTask(title, this, priority, workspaceId, conversationId))
    }

    fun loadMessage(
        workspaceId: Long,
        conversationId: Long,
        messageId: Long,
        priority: Int
    ) {
        val title = "loadMessage: $conversationId/$messageId/$priority"
        executor.execute(LoadMessageTask(title, this, priority, workspaceId, conversationId, messageId))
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
            LoadCommentTask(
                taskTitle = title,
                syncManager = this,
                priority = priority,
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
        executor.execute(LoadCommentsTask(title, this, priority, workspaceId, channelId, postId))
    }

    fun loadConversation(workspaceId: Long, conversationId: Long, callback: CometWatcher?, priority: Int) {
        val title = "loadConversation: $conversationId/$priority"
        executor.execute(LoadConversationTask(title, this, priority, callback, workspaceId, conversationId))
    }

    fun loadQuery() {
        val title = "loadQuery"
        executor.execute(LoadQueryTask(title, this))
    }

    private fun loadSavedIds(workspaceId: Long, priority: Int) {
        val title = "loadSavedPostsIds: $workspaceId/$priority"
        executor.execute(LoadSavedPostsIdsTask(title, this, priority, workspaceId))
    }

    fun loadSearchDetail(
        workspaceId: Long,
        type: String,
        subtype: String,
        value: String,
        priority: Int
    ) {
        val title = "loadSearchDetail: $value"
        executor.execute(
            LoadSearchDetailTask(
                taskTitle = title,
                value = value,
                syncManager = this,
                priority = priority,
                workspaceId = workspaceId,
                type = type,
                subtype = subtype
            )
        )
    }

    fun loginWithProvider(provider: String, token: String?, extra: String?, priority: Int) {
        val title = "loginWithProvider: $provider"
        executor.execute(LoginWithProviderTask(title, this, priority, provider, token, extra))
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

    fun discardPost(channelId: Long, postId: Long, clientId: Long) {
        val title = "discardPost: $clientId"
        executor.execute(DiscardPostTask(title, this, clientId, channelId, postId))
    }

    fun removePost(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        val title = "removePost: $postId"
        executor.execute(RemovePostTask(title, this, postId, workspaceId, channelId, priority))
    }

    fun discardComment(channelId: Long, postId: Long, commentId: Long, clientId: Long) {
        val title = "discardComment: $clientId"
        executor.execute(DiscardCommentTask(title, this, clientId, channelId, postId, commentId))
    }

    fun removeChannelUser(workspaceId: Long, channelId: Long, userId: Long, priority: Int) {
        val title = "removeChannelUser: $workspaceId/$channelId/$userId"
        executor.execute(RemoveChannelUserTask(title, this, channelId, userId, workspaceId, priority))
    }

    fun removeChannelUsers(workspaceId: Long, channelId: Long, userIds: LongArray, priority: Int) {
        val title = "removeChannelUsers: $workspaceId/$channelId/${userIds.size}"
        executor.execute(RemoveChannelUsersTask(title, this, channelId, userIds, workspaceId, priority))
    }

    fun removeConversationUsers(workspaceId: Long, conversationId: Long, userIds: LongArray, priority: Int) {
        val title = "removeConversationUsers: $conversationId/${userIds.size}"
        executor.execute(
            RemoveConversationUsersTask(title, userIds, this, workspaceId, conversationId, priority)
        )
    }

    fun discardMessage(conversationId: Long, conversationClientId: Long, messageClientId: Long) {
        val title = "discardMessage: $messageClientId"
        executor.execute(DiscardMessageTask(title, this, conversationClientId, messageClientId, conversationId))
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
        executor.execute(
            RemoveReactionTask(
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
        val title = "sendChannel: ${channel.clientId}"
        executor.execute(SendChannelTask(title, channel, this, priority))
    }

    fun sendComment(comment: Draft, content: String?, priority: Int) {
        val title = "sendComment: $comment"
        executor.execute(SendCommentTask(title, comment, content, this, priority))
    }

    /**
     * Runs on the caller's thread, not on the executor: the attachment is classified, stored,
     * announced and scheduled for upload before this returns.
     */
    fun uploadAttachment(file: File, attachment: Attachment, info: AttachmentInfo, order: Int, priority: Int) {
        val fileName = file.name
        // The MIME type is looked up from the file name only, not from the file contents, and it
        // can be null.
        val mimeType = MimeUtils.c(MimeUtils.b(fileName))
        // The type comes from the MIME prefix: "image/png" becomes "image", "video/mp4" becomes
        // "video", and "application/pdf" or a null type becomes "file".
        attachment.type = when {
            mimeType == null -> "file"
            mimeType.startsWith("image") -> "image"
            mimeType.startsWith("video") -> "video"
            else -> "file"
        }
        // These fields are set on the passed attachment before the size check, so a rejected
        // attachment is still left with its name, type, mimetype and size filled in.
        attachment.name = fileName
        attachment.originalName = fileName
        attachment.mimetype = mimeType
        val fileSize = file.length()
        attachment.fileSize = fileSize
        // Files over 100 MB are rejected.
        if (fileSize > 104857600L) {
            broadcaster.broadcastAttachmentError(
                info.workspaceId,
                info.channelId,
                info.conversationId,
                info.postId,
                info.commentId,
                info.messageId,
                FileSizeAppError
            )
        } else {
            // Stores the attachment and its parent link in one transaction.
            val database = db.database
            try {
                // The connection lock is taken before the transaction begins and released after it
                // ends. The finally block runs in the reverse order so both are released when
                // either insert throws.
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
            // The file path is written after the transaction, outside it, and only for the
            // attachment id just inserted.
            db.setAttachmentFilePath(attachment.attachmentId, file.absolutePath)
            // Listeners are told about the change only after the attachment and its parent rows
            // exist, so a reload triggered by the broadcast can find them.
            broadcaster.broadcastAttachmentChanged(
                info.workspaceId,
                info.channelId,
                info.conversationId,
                info.postId,
                info.commentId,
                info.messageId
            )
            // The upload ticket is scheduled last, after the rows are stored. The task that
            // handles it looks the attachment up by attachment_id, and attachment_order carries
            // the order it was inserted with.
            scheduler.schedule(
                SyncTicket.Builder("sync.attachments_upload", priority)
                    .apply {
                        params["attachment_id"] = attachment.attachmentId
                        params["attachment_order"] = order
                        setModelIds(info)
                    }
                    .build(),
                null
            )
        }
    }

    fun discardAttachment(attachmentId: String, info: AttachmentInfo) {
        val title = "discardAttachment: $attachmentId"
        executor.execute(DiscardAttachmentTask(title, this, attachmentId, info))
    }

    fun scheduleAddAttachmentParentIfNeeded(info: AttachmentInfo) {
        val title = "scheduleAddAttachmentParentIfNeeded: $info"
        executor.execute(ScheduleAddAttachmentParentTask(title, this, info))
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
        executor.execute(AddUserTask(title, email, name, this, workspaceId, priority, channelIds))
    }

    fun addChannelUser(
        workspaceId: Long,
        channelId: Long,
        userId: Long,
        channel: Channel,
        priority: Int
    ) {
        val title = "addUserToChannel: $channelId/$userId"
        executor.execute(
            AddChannelUserTask(
                taskTitle = title,
                channel = channel,
                syncManager = this,
                channelId = channelId,
                userId = userId,
                workspaceId = workspaceId,
                priority = priority
            )
        )
    }

    fun addChannelUsers(workspaceId: Long, channelId: Long, userIds: LongArray, priority: Int) {
        val title = "addChannelUsers: $workspaceId/$channelId/${userIds.size}"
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
        executor.execute(
            AddReactionTask(
                title, this, conversationId, postId, commentId, clientId, workspaceId, messageId, userId, emojiCode, priority
            )
        )
    }

    fun markChannelArchive(workspaceId: Long, channelId: Long, archive: Boolean, priority: Int) {
        val title = "markChannelArchive: $channelId"
        executor.execute(MarkChannelArchiveTask(title, this, workspaceId, channelId, archive, priority))
    }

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
        executor.execute(UnmutePostTask(title, this, workspaceId, channelId, postId, priority))
    }

    fun mutePost(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        muteOption: Int,
        isPrivate: Int
    ) {
        val title = "mutePost: $postId, muteOption $muteOption"
        executor.execute(MutePostTask(title, this, workspaceId, channelId, postId, muteOption, isPrivate))
    }

    fun muteConversation(workspaceId: Long, conversationId: Long, muteOption: Int, isPrivate: Int) {
        val title = "muteConversation: $conversationId"
        executor.execute(MuteConversationTask(title, this, workspaceId, conversationId, muteOption, isPrivate))
    }

    fun unmuteConversation(workspaceId: Long, conversationId: Long, priority: Int) {
        val title = "unmuteConversation: $conversationId"
        executor.execute(UnmuteConversationTask(title, this, workspaceId, conversationId, priority))
    }

    /**
     * Scheduler processors are notified synchronously on the calling thread. The engine event
     * listener is notified later, through a task on the executor.
     */
    fun notifyListeners(priority: Int, workspaceId: Long, modelId: Long) {
        for (processor in scheduler.processors) {
            processor.onModelChanged(priority, workspaceId, modelId)
        }
        executor.execute { eventListener.onModelChanged(priority, workspaceId, modelId) }
    }

    fun markInboxPostArchive(
        workspaceId: Long,
        postId: Long,
        entryId: Long,
        priority: Int
    ) {
        val title = "markInboxPostArchive: $workspaceId/$entryId/$priority"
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
        executor.execute(MarkBannerAsSeenTask(title, this, name, priority))
    }

    /**
     * Only a maxSeq of exactly 0 starts the session callback. Any other value, including a
     * negative one, does nothing.
     */
    fun notifyListenerIfZero(maxSeq: Long) {
        when (maxSeq) {
            0L -> {
                eventListener.onSessionStarted()
            }
        }
    }

    /**
     * The order is: clear the channel's unread state, delete its post unread rows, run the
     * callback, then broadcast. The callback and the broadcast therefore see the unreads already
     * removed.
     */
    private fun clearChannelUnreads(workspaceId: Long, channelId: Long, callback: CometWatcher?) {
        db.clearChannelUnread(channelId)

        // Removes the channel's post unreads within a transaction.
        val database = db.database
        try {
            database.connection.lock()
            database.connection.beginTransaction()
            // Deletes every post_unreads row whose channel_id equals channelId. The id is a Long,
            // so the clause is always "channel_id=" followed by digits.
            database.writable.delete("post_unreads", "channel_id=$channelId")
        } finally {
            database.connection.endTransaction()
            database.connection.unlock()
        }

        callback?.onComplete()

        broadcaster.broadcastChannelChanged(workspaceId, channelId)

        getPendingTickets().forEach { ticket ->
            when (ticket.type) {
                "sync.posts_add" -> Unit
                "sync.posts_update" -> Unit
                "sync.comments_add" -> Unit
                "sync.comments_update" -> Unit
            }
        }
    }

    /**
     * The conversation is deleted from the database before the default-conversation preference is
     * checked, and the callback runs before the removal is broadcast.
     */
    private fun removeConversation(workspaceId: Long, conversationId: Long, callback: CometWatcher?) {
        // Db.
        db.deleteConversation(conversationId)

        // AppState.
        if (appState.getDefaultConversationId(workspaceId) == conversationId) {
            appState.context.getSharedPreferences("default_conversation_id", Context.MODE_PRIVATE)
                .edit()
                .remove("default_conversation_id$workspaceId")
                .apply()
        }

        // Callback.
        callback?.onComplete()

        // The broadcast extras carry both ids so receivers can tell which workspace the removed
        // conversation belonged to.
        val extras = LinkedHashMap<String, Any>()
        extras["extras.workspace_id"] = workspaceId
        extras["extras.conversation_id"] = conversationId
        broadcaster.broadcast("conversation_removed", extras)
    }

    /**
     * -1 marks an id as absent, and exactly one version row is bumped, chosen by the most specific
     * set of ids. Workspace, channel and post set bumps the post. Workspace and channel set bumps
     * the channel. Otherwise a set conversation bumps the conversation. For example, (5, 7, -1, 9)
     * bumps channel 7 and ignores conversation 9.
     */
    private fun updateVersions(
        workspaceId: Long,
        channelId: Long,
        postId: Long,
        conversationId: Long
    ) = when {
        workspaceId != -1L
                && channelId != -1L
                && postId != -1L -> {
            val post = DbMapper.readVersions(db.queryChannelPost(postId))
            db.updatePostVersions(postId, VersionUtils.increment(post))
        }
        // Reached only when postId is -1, since the previous branch takes every case with all
        // three ids set.
        workspaceId != -1L
                && channelId != -1L -> {
            val channel = DbMapper.readVersions(db.queryChannel(channelId))
            db.updateChannelVersions(channelId, VersionUtils.increment(channel))
        }
        // Reached only when workspaceId or channelId is -1, so a conversation is never bumped
        // alongside a channel or post.
        conversationId != -1L -> {
            val conversation = DbMapper.readVersions(db.queryConversation(conversationId))
            db.updateConversationVersions(conversationId, VersionUtils.increment(conversation))
        }
        else -> Unit
    }

    fun loadGroup(
        workspaceId: Long,
        groupId: Long,
        callback: CometWatcher?,
        priority: Int
    ) {
        val title = "loadGroup: $groupId/$priority"
        executor.execute(
            LoadGroupTask(
                taskTitle = title,
                syncManager = this,
                priority = priority,
                callback = callback,
                workspaceId = workspaceId,
                groupId = groupId
            )
        )
    }
}
