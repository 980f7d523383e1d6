/*
 * Keeps a long-poll loop running against the session's comet server and applies each event it
 * returns to local data. connect builds a GET to v2/getMessages with the saved offset and a
 * timeout picked from the CometState flags, then enqueues it on an OkHttp client limited to one
 * request at a time. EventsCallback parses the reply with Jackson and posts it to the handler as
 * message 1, or posts the error as message 2. Queued events in pendingEvents are taken one at a
 * time by handleNextEvent, which hands each one to SyncService work along with a RealCometWatcher
 * whose listener posts message 3. When the queue is empty, completeRequest stores savedOffset,
 * clears the one-shot flags and calls connect again, which either polls or tells the EventSink it
 * is idle.
 */
package app.comet

import android.content.Context
import android.os.Handler
import android.util.Log
import app.AppLog
import app.engine.EventSink
import com.zallano.engine.comet.model.Data
import com.zallano.engine.comet.model.CometResponse as EventsResponse
import com.zallano.engine.comet.OnEventProcessedListener
import app.model.Comment
import com.zallano.model.ConversationUnreadData
import app.model.InboxCount
import app.model.Message2
import app.model.Post
import com.zallano.model.PostUnreadData
import app.notification.DispatchRunnable
import app.notification.NativeNotificationManager
import app.onboarding.SessionStorage
import app.sync.MarkAllInboxPostArchiveLocallyTask
import app.sync.MarkAllReadInboxPostArchiveLocallyTask
import app.sync.MarkUserAsRemovedLocallyTask
import app.sync.ProcessCommentAddedTask
import app.sync.ProcessCommentUpdatedTask
import app.sync.ProcessConversationUnreadUpdatedTask
import app.sync.ProcessInboxCountUpdatedTask
import app.sync.ProcessMessageAddedTask
import app.sync.ProcessPostAddedTask
import app.sync.ProcessPostUnreadTask
import app.sync.ProcessPostUpdatedTask
import app.sync.RefreshMessageTask
import app.sync.RefreshWorkspaceTask
import app.sync.RemoveChannelUserLocallyTask
import app.sync.RemoveConversationUserLocallyTask
import app.sync.RemoveGroupLocallyTask
import app.sync.RemoveGroupUserLocallyTask
import app.sync.RemovePostLocallyTask
import app.sync.SyncService
import com.zallano.engine.idle.Idleable
import app.comet.CometHandlers
import app.util2.newClientBuilder
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallano.engine.comet.RealCometWatcher
import com.zallano.engine.comet.UnknownCometEventException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.concurrent.TimeUnit

/**
 * Implements Idleable so callers can tell when no poll is running or wanted. mapper is not kept as
 * a property and goes straight to EventsCallback.
 */
internal class CometManager(
    val context: Context,
    val clientId: String,
    val repository: SyncService,
    val dispatcher: NativeNotificationManager,
    val sessionProvider: SessionStorage,
    val syncer: EventSink,
    mapper: ObjectMapper,
) : Idleable {

    /**
     * Receives the three message codes posted in this class: 1 for a parsed response, 2 for a
     * failure and 3 for an event whose work reported back. Posting here moves results off the
     * OkHttp callback thread onto the handler's looper.
     */
    val handler = CometHandlers.createHandler(HandlerCallback(this))
    /**
     * Shared by every watcher created in handleNextEvent. It expects its result to be a
     * RealCometWatcher and forwards that watcher's event, so any other result type would throw
     * ClassCastException.
     */
    val listener = OnEventProcessedListener { result ->
        CometHandlers.postMessage(
            handler,
            what = 3,
            message = (result as RealCometWatcher).event
        )
    }
    /**
     * One instance serves every poll and keeps no per-call state.
     */
    val callback = EventsCallback(mapper, handler)
    /**
     * The 40-second call limit is larger than every poll timeout value sent to the server (0, 5 or
     * 30). maxRequests = 1 makes the dispatcher run at most one call at a time, and any further
     * enqueued call waits.
     */
    val httpClient = newClientBuilder()
        .callTimeout(CALL_TIMEOUT, TimeUnit.SECONDS)
        .build()
        .apply { this.dispatcher.maxRequests = 1 }
    /**
     * Holds events from the latest response that are still waiting to be processed. While it is
     * non-empty, connect starts no new poll, so one response's events are finished before the next
     * response is fetched.
     */
    val pendingEvents: Queue<Data> = LinkedList()
    /**
     * connected is set from enqueue until the cycle ends in completeRequest or disconnect.
     * initialization, runOnce and permanentConnection are the reasons to poll. The state is
     * replaced through copy on every change rather than mutated.
     */
    @JvmField var state = CometState()
    /** The poll's reconnect backoff (a failed poll waits before the next one); the engine resets it on a new init. */
    @JvmField val client = CometClient()
    /**
     * Offset that completeRequest persists once the queue drains. It starts at 0 and is only read
     * in this class.
     */
    var savedOffset = 0L

    /**
     * A pending initialization or runOnce still counts as idle until connect has set connected.
     */
    override fun isIdle(): Boolean =
        !state.connected && !state.permanentConnection

    /**
     * Passes its checks only when some flag asks for a poll, none is in flight and the last
     * response's events are all handled. Each call that passes enqueues exactly one request.
     */
    fun connect() {
        Log.d("CometManager", "try to connect with ${context.getSharedPreferences("offset", Context.MODE_PRIVATE).getLong("offset",-1)}")
        // No reason to poll, so the loop reports idle and connected is left as it is. For example,
        // after a runOnce poll completes, completeRequest clears runOnce; with permanentConnection
        // false, the loop ends here.
        if (!state.initialization && !state.runOnce && !state.permanentConnection) {
            syncer.onIdle()
            return
        }

        // Blocks a second request while one is in flight. Only completeRequest and disconnect
        // clear connected.
        if (state.connected) {
            return
        }

        // Events from the previous response are still being handled. completeRequest calls connect
        // again once handleNextEvent has drained the queue.
        if (pendingEvents.isNotEmpty()) {
            return
        }

        // The first matching flag wins: initialization sends 0, runOnce sends 5 and a
        // permanent-only connection sends 30. A state with both initialization and runOnce set
        // sends 0.
        val requestTimeout = when {
            state.initialization -> INIT_REQUEST_TIMEOUT
            state.runOnce -> SINGLE_REQUEST_TIMEOUT
            else -> REQUEST_TIMEOUT
        }
        // Throws IllegalArgumentException with "session not found" when there is no session,
        // before anything is enqueued or connected is set.
        val session = requireNotNull(sessionProvider.session) { "session not found" }
        // Reads the offset saved by completeRequest; -1 is sent while none has been stored.
        val offset = context.getSharedPreferences("offset", Context.MODE_PRIVATE).getLong("offset",-1)
        // toHttpUrl throws IllegalArgumentException if cometServer is not a valid http or https
        // URL. addPathSegments appends v2/getMessages to whatever path the server URL already has.
        val url = session.cometServer
            .toHttpUrl()
            .newBuilder()
            .addPathSegments("v2/getMessages")
            .addQueryParameter("channel", session.cometChannel)
            .addQueryParameter("offset", offset.toString())
            .addQueryParameter("timeout", requestTimeout.toString())
            .build()
        // Formatting with Locale.US keeps the Authorization value the same whatever the device
        // locale.
        val request = Request.Builder()
            .url(url)
            .get()
            .header("Authorization", "Bearer %s".format(Locale.US, session.token))
            .build()
            .also {
                Log.d("CometManager", "connect: ${it.method}")
            }
        // enqueue returns at once, and the outcome arrives later on EventsCallback.
        httpClient
            .newCall(request)
            .enqueue(callback)
        // Until this is cleared, later connect calls return early, even those made from
        // completeRequest of another cycle.
        state = state.copy(connected = true)
    }

    /** Polls or reports idle as the state's flags now ask: the engine sets the state, then calls this. */
    fun update() = connect()

    /**
     * Takes the next queued event and starts the work it needs. handleProcessedEvent calls back in
     * here to move on, so each event's work starts only after the previous event was handed to
     * handleProcessedEvent. An empty queue ends the cycle.
     */
    fun handleNextEvent() {
        val event = pendingEvents.poll()
        if (event != null) {
            Log.d("CometManager", "handleNextEvent: $event")
        } else {
           // Queue drained: savedOffset is persisted and the next poll starts if one is still
           // wanted.
           completeRequest(savedOffset)
          return
        }

        // Each known branch builds its RealCometWatcher with listener, which is how the event gets
        // back to the handler as message 3. Typed payloads are read only from an "object" data
        // value of the expected class; in every other case the task receives null.
        when (event.type) {
            "workspace_deleted" -> {
                repository.removeWorkspaceLocally(
                    event.workspaceId,
                    RealCometWatcher(event, listener)
                )
                // The event also goes to the notification dispatcher on that dispatcher's own
                // executor. thread_deleted, channel_deleted, channel_user_removed,
                // workspace_user_removed and conversation_user_removed do the same.
                dispatcher.executor.execute(DispatchRunnable(dispatcher, event, 0))
            }

            "channel_updated",
            "channel_user_updated",
            "channel_added" -> {
                // The same watcher supplies both handles that loadChannel takes, and all three
                // channel event types are handled alike.
                val watcher = RealCometWatcher(event, listener)
                repository.loadChannel(
                    event.workspaceId,
                    event.channelId,
                    watcher.subscribe(),
                    watcher.subscribe(),
                    2
                )
            }

            "message_updated" -> {
                val messageId = event.messageId
                // This branch passes the raw data as a map rather than a typed payload.
                val data = event.data.toMap()
                val watcher = RealCometWatcher(event, listener)
                repository.executor.execute(
                    RefreshMessageTask(
                        "refreshMessage: $messageId/2",
                        repository,
                        messageId,
                        watcher,
                        data,
                        2
                    )
                )
            }

            "inbox_count_updated" -> {
                val workspaceId = event.workspaceId
                // The payload is only used when it carries an object
                val inboxCount = event.data
                    ?.takeIf { it.type == "object" }
                    ?.value as? InboxCount
                val watcher = RealCometWatcher(event, listener)
                repository.executor.execute(
                    ProcessInboxCountUpdatedTask(
                        "processInboxCountUpdated: $workspaceId",
                        inboxCount,
                        repository,
                        workspaceId,
                        watcher
                    )
                )
            }

            "message_added" -> {
                val watcher = RealCometWatcher(event, listener)
                val workspaceId = event.workspaceId
                val conversationId = event.conversationId
                // As in inbox_count_updated, message is null when the payload is missing, is not
                // an object or is not a Message2, and the task still runs.
                val message = event.data
                    ?.takeIf { it.type == "object" }
                    ?.value as? Message2
                // This map comes from the event's attributes, not from its data.
                val data = event.attributes.toMap()
                // Both subscriptions are taken from one watcher before the task is queued, and the
                // task receives both.
                val firstWatcher = watcher.subscribe()
                val secondWatcher = watcher.subscribe()
                repository.executor.execute(
                    ProcessMessageAddedTask(
                        "processMessageAdded: $workspaceId/$conversationId",
                        repository,
                        conversationId,
                        message,
                        data,
                        firstWatcher,
                        secondWatcher,
                        workspaceId
                    )
                )
            }

            "comment_added" -> {
                val watcher = RealCometWatcher(event, listener)
                val workspaceId = event.workspaceId
                val channelId = event.channelId
                val postId = event.postId
                val comment = event.data
                    ?.takeIf { it.type == "object" }
                    ?.value as? Comment
                val attributes = event.attributes.toMap()
                // shouldSync is passed to the task and is also part of the task's name.
                val shouldSync = event.shouldSync
                val firstWatcher = watcher.subscribe()
                val secondWatcher = watcher.subscribe()
                repository.executor.execute(
                    ProcessCommentAddedTask(
                        "processCommentAdded: $postId/$shouldSync",
                        repository,
                        postId,
                        comment,
                        attributes,
                        firstWatcher,
                        secondWatcher,
                        shouldSync,
                        workspaceId,
                        channelId
                    )
                )
            }

            "workspace_added" -> {
                // Same call as for workspace_user_added when the added user is the session's own.
                repository.processWorkspaceAdded(
                    event.workspaceId,
                    RealCometWatcher(event, listener)
                )
            }

            "group_user_added",
            "group_updated",
            "group_added" -> {
                // All three group events reload the group with one watcher.
                repository.loadGroup(
                    event.workspaceId,
                    event.groupId, RealCometWatcher(event, listener),
                    2
                )
            }

            "thread_deleted" -> {
                val workspaceId = event.workspaceId
                val channelId = event.channelId
                val postId = event.postId
                val watcher = RealCometWatcher(event, listener)
                repository.executor.execute(
                    RemovePostLocallyTask(
                        "removePostLocally: $postId",
                        repository,
                        postId,
                        watcher,
                        workspaceId,
                        channelId
                    )
                )
                dispatcher.executor.execute(DispatchRunnable(dispatcher, event, 0))
            }

            "public_channels_updated" -> {
                // The workspace's public channel list is reloaded with one watcher.
                repository.loadWorkspacePublicChannels(
                    event.workspaceId,
                    RealCometWatcher(event, listener),
                    3
                )
            }

            "group_user_removed" -> {
                val workspaceId = event.workspaceId
                val groupId = event.groupId
                val userId = event.userId
                val watcher = RealCometWatcher(event, listener)
                repository.executor.execute(
                    RemoveGroupUserLocallyTask(
                        "removeGroupUserLocally: $groupId/$userId",
                        repository,
                        workspaceId,
                        groupId,
                        userId,
                        watcher
                    )
                )
            }

            "threads_all_archived" -> {
                // A true isArchived runs MarkAllReadInboxPostArchiveLocallyTask, and false runs
                // MarkAllInboxPostArchiveLocallyTask. Both cover the whole workspace.
                if (event.isArchived) {
                    val workspaceId = event.workspaceId
                    val watcher = RealCometWatcher(event, listener)
                    repository.executor.execute(
                        MarkAllReadInboxPostArchiveLocallyTask(
                            "markAllReadInboxPostArchiveLocally: $workspaceId",
                            repository,
                            workspaceId,
                            watcher
                        )
                    )
                } else {
                    val workspaceId = event.workspaceId
                    val watcher = RealCometWatcher(event, listener)
                    repository.executor.execute(
                        MarkAllInboxPostArchiveLocallyTask(
                            "markAllInboxPostArchiveLocally: $workspaceId",
                            repository,
                            workspaceId,
                            watcher
                        )
                    )
                }
            }

            "workspace_user_updated" -> {
                // The user is reloaded in every case. The profile reload below runs only when the
                // updated user is the session's user, and it is given no watcher.
                repository.loadUser(
                    event.workspaceId,
                    event.userId,
                    RealCometWatcher(event, listener),
                    3
                )

                if (event.userId == sessionProvider.userId) {
                    repository.loadProfile(
                        event.workspaceId,
                        3
                    )
                }
            }

            "comment_updated" -> {
                val watcher = RealCometWatcher(event, listener)
                val workspaceId = event.workspaceId
                val channelId = event.channelId
                val postId = event.postId
                val commentId = event.commentId
                // Unlike comment_added, both data and attributes go to the task as maps, with two
                // subscriptions from one watcher.
                val data = event.data.toMap()
                val attributes = event.attributes.toMap()
                val firstWatcher = watcher.subscribe()
                val secondWatcher = watcher.subscribe()
                repository.executor.execute(
                    ProcessCommentUpdatedTask(
                        "processCommentUpdated: $commentId/3",
                        repository,
                        postId,
                        attributes,
                        workspaceId,
                        channelId,
                        firstWatcher,
                        commentId,
                        secondWatcher,
                        data,
                        3
                    )
                )
            }

            "conversation_updated" -> {
                repository.loadConversation(
                    event.workspaceId,
                    event.conversationId,
                    RealCometWatcher(event, listener),
                    2
                )
            }

            "thread_added" -> {
                val watcher = RealCometWatcher(event, listener)
                val workspaceId = event.workspaceId
                val channelId = event.channelId
                val postId = event.postId
                val post = event.data
                    ?.takeIf { it.type == "object" }
                    ?.value as? Post
                val shouldSync = event.shouldSync
                val firstWatcher = watcher.subscribe()
                val secondWatcher = watcher.subscribe()
                // thread_added takes three subscriptions, one more than the other added-events.
                val thirdWatcher = watcher.subscribe()
                repository.executor.execute(
                    ProcessPostAddedTask(
                        "processPostAdded: $workspaceId/$channelId/$shouldSync",
                        repository,
                        channelId,
                        post,
                        workspaceId,
                        postId,
                        firstWatcher,
                        secondWatcher,
                        thirdWatcher,
                        shouldSync
                    )
                )
            }

            "channel_user_added" -> {
                val watcher = RealCometWatcher(event, listener)
                // This subscription is taken before the two for loadChannel and goes to
                // loadUsersForGuest, so one watcher spans both loads.
                val firstWatcher = watcher.subscribe()

                repository.loadChannel(
                    event.workspaceId,
                    event.channelId,
                    watcher.subscribe(),
                    watcher.subscribe(),
                    2
                )

                // The users are loaded for the session's user, not for event.userId.
                repository.loadUsersForGuest(
                    event.workspaceId,
                    sessionProvider.userId,
                    firstWatcher,
                    2
                )
            }

            "channel_deleted" -> {
                repository.removeChannelLocally(
                    event.workspaceId,
                    event.channelId,
                    RealCometWatcher(event, listener)
                )
                dispatcher.executor.execute(DispatchRunnable(dispatcher, event, 0))
            }

            "channel_user_removed" -> {
                val watcher = RealCometWatcher(event, listener)
                // As in channel_user_added, one watcher spans the local removal and the guest
                // users reload.
                val firstWatcher = watcher.subscribe()

                val workspaceId = event.workspaceId
                val channelId = event.channelId
                val userId = event.userId
                val secondWatcher = watcher.subscribe()
                repository.executor.execute(
                    RemoveChannelUserLocallyTask(
                        "removeChannelUserLocally: $channelId/$userId",
                        repository,
                        channelId,
                        userId,
                        workspaceId,
                        secondWatcher
                    )
                )

                repository.loadUsersForGuest(
                    event.workspaceId,
                    sessionProvider.userId,
                    firstWatcher,
                    2
                )

                dispatcher.executor.execute(DispatchRunnable(dispatcher, event, 0))
            }

            "session_user_updated" -> {
                // The session is reloaded with the event's watcher; no ids from the event are
                // used.
                repository.loadSession(
                    2,
                    RealCometWatcher(event, listener)
                )
            }

            "workspace_updated" -> {
                val workspaceId = event.workspaceId
                val watcher = RealCometWatcher(event, listener)
                repository.executor.execute(
                    RefreshWorkspaceTask(
                        "refreshWorkspace: $workspaceId/3",
                        repository,
                        workspaceId,
                        watcher,
                        3
                    )
                )
            }

            "workspace_user_removed" -> {
                // If the session's own user was removed, the whole workspace is dropped locally;
                // otherwise only that user is marked as removed. The notification dispatch below
                // runs in both cases.
                if (event.userId == sessionProvider.userId) {
                    repository.removeWorkspaceLocally(
                        event.workspaceId,
                        RealCometWatcher(event, listener)
                    )
                } else {
                    val workspaceId = event.workspaceId
                    val userId = event.userId
                    val watcher = RealCometWatcher(event, listener)
                    repository.executor.execute(
                        MarkUserAsRemovedLocallyTask(
                            "markUserAsRemovedLocally: $workspaceId/$userId",
                            repository,
                            workspaceId,
                            userId,
                            watcher
                        )
                    )
                }

                dispatcher.executor.execute(DispatchRunnable(dispatcher, event, 0))
            }

            "conversations_unreads_updated" -> {
                val workspaceId = event.workspaceId
                val unreads = event.data
                    ?.takeIf { it.type == "object" }
                    ?.value as? ConversationUnreadData
                val watcher = RealCometWatcher(event, listener)
                repository.executor.execute(
                    ProcessConversationUnreadUpdatedTask(
                        "processConversationUnreadUpdated: $workspaceId",
                        unreads,
                        repository,
                        workspaceId,
                        watcher
                    )
                )
            }

            "threads_unreads_updated" -> {
                val workspaceId = event.workspaceId
                val unreads = event.data
                    ?.takeIf { it.type == "object" }
                    ?.value as? PostUnreadData
                val watcher = RealCometWatcher(event, listener)
                repository.executor.execute(
                    ProcessPostUnreadTask(
                        "processPostUnread: $workspaceId",
                        unreads,
                        repository,
                        workspaceId,
                        watcher
                    )
                )
            }

            "notifications_settings_updated" -> {
                repository.loadNotificationsSettings(
                    event.workspaceId,
                    RealCometWatcher(event, listener),
                    2
                )
            }

            "workspace_user_added" -> {
                // When the session's own user joins, this is handled like workspace_added; any
                // other user is just loaded.
                if (event.userId == sessionProvider.userId) {
                    repository.processWorkspaceAdded(
                        event.workspaceId,
                        RealCometWatcher(event, listener)
                    )
                } else {
                    repository.loadUser(
                        event.workspaceId,
                        event.userId,
                        RealCometWatcher(event, listener),
                        3
                    )
                }
            }

            "group_deleted" -> {
                val workspaceId = event.workspaceId
                val groupId = event.groupId
                val watcher = RealCometWatcher(event, listener)
                repository.executor.execute(
                    RemoveGroupLocallyTask(
                        "removeGroupLocally: $groupId",
                        repository,
                        groupId,
                        watcher,
                        workspaceId
                    )
                )
            }

            "thread_updated" -> {
                val workspaceId = event.workspaceId
                val channelId = event.channelId
                val postId = event.postId
                // The task name carries no ids, unlike the other queued tasks.
                val data = event.data.toMap()
                val watcher = RealCometWatcher(event, listener)
                repository.executor.execute(
                    ProcessPostUpdatedTask(
                        "processPostUpdated",
                        repository,
                        postId,
                        watcher,
                        data,
                        workspaceId,
                        channelId
                    )
                )
            }

            "conversation_user_removed" -> {
                val watcher = RealCometWatcher(event, listener)
                // Same split as channel_user_removed: the first subscription goes to the guest
                // users reload, the second to the local removal.
                val firstWatcher = watcher.subscribe()

                val workspaceId = event.workspaceId
                val conversationId = event.conversationId
                val userId = event.userId
                val secondWatcher = watcher.subscribe()
                repository.executor.execute(
                    RemoveConversationUserLocallyTask(
                        "removeConversationUserLocally: $conversationId/$userId",
                        repository,
                        userId,
                        workspaceId,
                        conversationId,
                        secondWatcher
                    )
                )

                repository.loadUsersForGuest(
                    event.workspaceId,
                    sessionProvider.userId,
                    firstWatcher,
                    2
                )

                dispatcher.executor.execute(DispatchRunnable(dispatcher, event, 0))
            }

            else -> {
                // No watcher exists for an unknown type, so nothing else would report it. Calling
                // handleProcessedEvent directly keeps the queue moving after the error is logged.
                val error = UnknownCometEventException(event.type)
                AppLog.error("CometManager", error.message, error)
                handleProcessedEvent(event)
            }
        }
    }

    /**
     * Logs the finished event and continues with the next one. When the queue is empty, this leads
     * to completeRequest.
     */
    fun handleProcessedEvent(event: Data) {
       Log.d("CometManager", "handleProcessedEvent: $event")
        handleNextEvent()
    }

    /**
     * Closes a poll cycle: it saves the offset, signals the end of the first load, clears the
     * per-request flags and tries the next poll.
     */
    fun completeRequest(offset: Long) {
        Log.d("CometManager", "completeRequest: $offset")
        val preferences = context.getSharedPreferences("offset", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putLong("offset", offset)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the connect call at the end already reads this offset.
        editor.apply()

        // This is checked before the flags are cleared below, so only the cycle that began with
        // initialization triggers onLoadFinished.
        if (state.initialization) {
            syncer.onLoadFinished()
        }

        // After this, only permanentConnection can keep the loop going; with it false, connect
        // reports idle.
        state = state.copy(connected = false, initialization = false, runOnce = false)

        connect()
    }

    /**
     * Drops the permanent connection. A pending initialization or single poll is left to finish,
     * and its completeRequest then reaches the idle branch of connect.
     */
    fun disconnect() {
        state = state.copy(permanentConnection = false)

        if (state.initialization || state.runOnce) {
            return
        }

        // Cancels any in-flight call, and onFailure then sees the call as canceled and posts
        // nothing.
        httpClient.dispatcher.cancelAll()
        state = state.copy(connected = false)
        syncer.onIdle()
    }

    /**
     * Runs on OkHttp's callback thread and only posts results to the handler: code 1 with the
     * parsed response, code 2 with the error.
     */
    class EventsCallback(
        val mapper: ObjectMapper,
        val handler: Handler,
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            // A cancellation, such as the one from disconnect, is not reported as a failure.
            if (call.isCanceled()) {
                return
            }

            CometHandlers.postMessage(
                handler,
                what = 2,
                message = e
            )
        }

        override fun onResponse(call: Call, response: Response) {
            val body = response.body

            // A missing body is reported with the same code 2 as a network failure, using a
            // Throwable that describes it.
            if (body == null) {
                CometHandlers.postMessage(
                    handler,
                    what = 2,
                    message = Throwable("empty body")
                )
                return
            }

            // runCatching turns any parse exception into a failed Result, and use closes the byte
            // stream whether parsing succeeds or not.
            val result = runCatching {
                body.byteStream().use {
                    mapper.readValue(
                        it,
                        EventsTypeReference()
                    )
                }
            }

            // When parsing fails, only this block posts. When parsing yields a value, only the
            // next block posts. A body that parses to null posts nothing.
            result
                .exceptionOrNull()
                ?.let { error ->
                    CometHandlers.postMessage(
                        handler,
                        what = 2,
                        message = error
                    )
                }

            result
                .getOrNull()
                ?.let { events ->
                    CometHandlers.postMessage(
                        handler, what = 1,
                        message = events
                    )
                }
        }

        /**
         * The subclass passes the full EventsResponse type to Jackson at runtime through its type
         * argument.
         */
        class EventsTypeReference : TypeReference<EventsResponse>()
    }

    /**
     * The first three values are sent as the poll's timeout parameter. CALL_TIMEOUT is the
     * client's whole-call limit in seconds.
     */
    companion object {
        private const val INIT_REQUEST_TIMEOUT = 0L
        private const val REQUEST_TIMEOUT = 30L
        private const val SINGLE_REQUEST_TIMEOUT = 5L
        private const val CALL_TIMEOUT = 40L
    }
}
