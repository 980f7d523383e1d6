/*
 * Runs a long-polling loop against the session's comet server and turns each returned event into a
 * call on SyncManager or NotificationManager. connect() enqueues one HTTP request with the stored
 * offset. CometCallback parses the reply on an OkHttp thread and posts it to the handler, which
 * either completes the request at once when no events came or queues them and dispatches them one
 * by one through handleNextEvent. Each dispatched event gets a RealCometWatcher whose listener
 * posts message 3, and only then is the next event taken, so events run strictly in order. When
 * the queue drains, completeRequest persists the offset and calls connect() again, which keeps
 * polling while initialization, runOnce or permanentConnection is set and reports idle otherwise.
 */
package com.zallano.engine.comet

import android.content.Context
import android.os.Handler
import androidx.core.content.edit
import com.melnolor.androist.logger.warn as e
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.zallano.SessionStorage
import com.zallano.engine.EngineEventListener
import com.zallano.engine.comet.model.CometResponse
import com.zallano.engine.comet.model.Data
import com.zallano.engine.comet.model.attrsOf
import com.zallano.engine.idle.Idleable
import com.zallano.engine.notification.NotificationManager
import com.zallano.engine.sync.SyncManager
import com.zallano.model.Comment
import com.zallano.model.ConversationUnreadData
import com.zallano.model.InboxCount
import com.zallano.model.Message
import com.zallano.model.Post
import com.zallano.model.PostUnreadData
import com.zallano.util.OkHttpUtils
import com.zallano.util.createMainHandler
import com.zallano.util.sendObtainedMessage
import java.io.IOException
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Implements Idleable through isIdle(). The mutable state here (state, eventQueue, offset) is an
 * unsynchronized LinkedList and plain vars, changed both from handler messages and from the public
 * methods, so those methods need to run on the handler's looper thread to avoid racing the posted
 * messages.
 */
class CometManager(
    private val context: Context,
    private val clientId: String,
    private val syncManager: SyncManager,
    private val notificationManager: NotificationManager,
    private val sessionStorage: SessionStorage,
    private val eventListener: EngineEventListener,
    objectMapper: ObjectMapper
) : Idleable {

    /**
     * Offset carried by the latest parsed CometResponse. It is held only in memory here; it
     * reaches SharedPreferences, where connect() reads it, when handleNextEvent finds the queue
     * empty and passes it to completeRequest.
     */
    var offset: Long = 0

    /**
     * Single dispatch point for results coming from OkHttp threads: 1 carries a parsed
     * CometResponse, 2 a failure, 3 the Data of an event whose watcher reported it processed.
     * Returning true marks the message handled; any other code returns false.
     */
    private val handler = createMainHandler { message ->
        when (message.what) {
            1 -> {
                val cometResponse = message.obj as CometResponse
                // The offset is updated before any event runs but is written to storage only after
                // the whole batch is processed, so if the process stops mid-batch the next request
                // still asks from the older stored offset and receives the batch again.
                offset = cometResponse.offset
                val events = cometResponse.data.orEmpty()

                when {
                    // A batch with no events (data null or empty) completes immediately, which
                    // saves the new offset and issues the next poll.
                    events.isEmpty() -> completeRequest(offset)
                    else -> {
                        // All events are appended but only one is started here; the rest are
                        // pulled one at a time as each finishes, via message 3.
                        eventQueue += events
                        handleNextEvent()
                    }
                }
                true
            }
            2 -> {
                // connected must be cleared first, or connect() would return early on its
                // connected check and make no new request. The reconnect is immediate; if no mode
                // flag is set, connect() reports idle instead.
                state = state.copy(connected = false)

                // reconnect
                connect()

                true
            }
            3 -> {
                val data = message.obj as Data
                handleProcessedEvent(data)
                true
            }
            else -> false
        }
    }

    /**
     * Brings watcher completion back into the loop: it posts the watcher's Data as message 3, so
     * the next event is started from the handler rather than from whatever thread finished the
     * watcher. The cast throws ClassCastException for any CometWatcher that is not a
     * RealCometWatcher.
     */
    private val eventProcessedListener = object : OnEventProcessedListener {
        override fun onEventProcessed(watcher: CometWatcher) {
            handler.sendObtainedMessage(what = 3, obj = (watcher as RealCometWatcher).data)
        }
    }

    /**
     * One callback instance serves every request; it only posts to handler and keeps no
     * per-request state.
     */
    private val cometCallback = CometCallback(objectMapper, handler)

    /**
     * With a 40-second read timeout, a poll whose server stays silent longer fails with an
     * IOException and goes through message 2 to reconnect. Setting maxRequests to 1 makes the
     * dispatcher run one call at a time, so further enqueued calls wait rather than run in
     * parallel.
     */
    private val httpClient = OkHttpUtils.createClientBuilder()
        .readTimeout(40, TimeUnit.SECONDS)
        .build()
        // only one long-polling request at a time
        .also { it.dispatcher.maxRequests = 1 }

    /**
     * FIFO of events from the current response. A non-empty queue means a batch is still in
     * progress, and connect() treats that as a reason not to start a new request.
     */
    private val eventQueue: Queue<Data> = LinkedList<Data>()

    /**
     * Immutable CometState replaced through copy() on every change. connected tracks an
     * outstanding request, while initialization, runOnce and permanentConnection decide whether
     * connect() polls again or reports idle.
     */
    private var state = CometState()

    /**
     * Ends one poll cycle: it stores the offset in the "offset" preferences, notifies
     * onSettingsChanged if this was the initialization pass, clears the one-shot flags and
     * connected, then calls connect(). With permanentConnection false that call reaches onIdle;
     * otherwise it starts the next long poll.
     */
    fun completeRequest(offset: Long) {
        context.getSharedPreferences("offset", Context.MODE_PRIVATE).edit {
            putLong("offset", offset)
        }
        // This fires once per initialization pass, because initialization is cleared just below.
        if (state.initialization) {
            eventListener.onSettingsChanged()
        }
        state = state.copy(
            runOnce = false,
            initialization = false,
            connected = false
        )

        // This must come after the state copy, or connect() would still see connected as true and
        // return without polling.
        connect()
    }

    /**
     * Idle means no request is outstanding and no permanent polling was requested; an
     * initialization or one-shot pass with a request in flight counts as busy through connected.
     */
    override fun isIdle(): Boolean = !state.connected && !state.permanentConnection

    /**
     * Starts a request only when a mode flag is set, no request is outstanding and no queued
     * events remain; with no flag set it calls onIdle instead. Throws IllegalArgumentException
     * when sessionStorage has no session.
     */
    fun connect() {
        when {
            state.initialization || state.runOnce || state.permanentConnection ->
                when {
                    state.connected -> return // now nothing to do
                    // While events are queued, the request for the next offset is deferred;
                    // handleNextEvent calls completeRequest when the queue empties, and that call
                    // reconnects.
                    eventQueue.isNotEmpty() -> return // now nothing to do
                }
            else -> {
                eventListener.onIdle()
                return
            }
        }

        // Initialization takes precedence over runOnce, so with both set the timeout is 0. With
        // initialization false and runOnce true it is 5; only permanentConnection alone gives 30.
        val timeout = when {
            state.initialization -> 0L
            state.runOnce -> 5L
            else -> 30L
        }
        val preferences = context.getSharedPreferences("offset", Context.MODE_PRIVATE)
        // -1 is sent when no offset has been stored yet, that is, before completeRequest has ever
        // run.
        val offset = preferences.getLong("offset", -1L)

        val session = sessionStorage.session ?: throw IllegalArgumentException("session not found")

        // The offset sent is the persisted one, not the in-memory offset field, so it reflects
        // only fully processed batches.
        val url = session.cometServer.toHttpUrl().newBuilder()
            .addPathSegments("v2/getMessages")
            .addQueryParameter("channel", session.cometChannel)
            .addQueryParameter("offset", offset.toString())
            .addQueryParameter("timeout", timeout.toString())
            .build()
        // Locale.US keeps the header format independent of the device locale.
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization", String.format(Locale.US, "Bearer %s", session.token))
            .build()

        // enqueue returns at once; the result arrives later on an OkHttp thread through
        // cometCallback, which posts message 1 or 2.
        httpClient
            .newCall(request).enqueue(cometCallback)

        // connected stays true until completeRequest, message 2 or disconnect clears it, and it
        // blocks further connect() calls in the meantime.
        state = state.copy(connected = true)
    }

    /**
     * Takes the head of the queue and starts its work through SyncManager, handing it a
     * RealCometWatcher bound to eventProcessedListener; the next event is taken only when that
     * listener posts message 3. An empty queue ends the cycle through completeRequest with the
     * offset field. Payloads are read as payload?.takeIf { type == "object" }?.value as? T, so a
     * missing payload, a non-object payload or a value of another class yields null for that
     * argument.
     */
    fun handleNextEvent() {
        val event = eventQueue.poll()
        when {
            event != null -> {
                when (event.type) {
                    "channel_deleted" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.removeChannelLocally(event.workspaceId2, event.channelId2, watcher)
                                // deleteChannels runs right after the removal is started, without
                                // waiting for the watcher.
                                notificationManager.deleteChannels(event)
                            }
                    "channel_updated",
                    "channel_user_updated",
                    "channel_added" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.loadChannel(
                                    workspaceId = event.workspaceId2,
                                    channelId = event.channelId2,
                                    channelLoadedWatcher = watcher.createChild(),
                                    eventProcessedWatcher = watcher.createChild(),
                                    priority = 2
                                )
                            }
                    "threads_unreads_updated" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.processPostUnreadUpdated(
                                    unreadData = event.payload
                                        ?.takeIf { it.type == "object" }
                                        ?.value as? PostUnreadData,
                                    workspaceId = event.workspaceId2,
                                    watcher = watcher
                                )
                            }
                    "conversations_unreads_updated" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.processConversationUnreadUpdated(
                                    data = event.payload
                                        ?.takeIf { it.type == "object" }
                                        ?.value as? ConversationUnreadData,
                                    workspaceId = event.workspaceId2,
                                    watcher = watcher
                                )
                            }
                    "threads_all_archived" ->
                        if (event.isOnlyRead) {
                            // isOnlyRead chooses between archiving only the read inbox posts and
                            // archiving all of them.
                            RealCometWatcher(event, eventProcessedListener)
                                .let { watcher ->
                                    syncManager.markAllReadInboxPostArchiveLocally(event.workspaceId2, watcher)
                                }
                        } else {
                            RealCometWatcher(event, eventProcessedListener)
                                .let { watcher ->
                                    syncManager.markAllInboxPostArchiveLocally(event.workspaceId2, watcher)
                                }
                        }
                    "group_user_removed" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.removeGroupUserLocally(
                                    workspaceId = event.workspaceId2,
                                    groupId = event.groupId,
                                    userId = event.userId2,
                                    watcher = watcher
                                )
                            }
                    "conversation_user_removed" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                val guestUsersWatcher = watcher.createChild()
                                syncManager.removeConversationUserLocally(
                                    conversationId = event.conversationId2,
                                    userId = event.userId2,
                                    workspaceId = event.workspaceId2,
                                    watcher = watcher.createChild()
                                )
                                // loadUsersForGuest receives the signed-in user's id from
                                // sessionStorage, not the event's userId2, together with its own
                                // child watcher created above.
                                syncManager.loadUsersForGuest(event.workspaceId2, sessionStorage.userId, guestUsersWatcher, 2)
                                notificationManager.deleteChannels(event)
                            }
                    "message_added" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.processMessageAdded(
                                    message = event.payload
                                        ?.takeIf { it.type == "object" }
                                        ?.value as? Message,
                                    workspaceId = event.workspaceId2,
                                    conversationId = event.conversationId2,
                                    payload = attrsOf(event.payload),
                                    watcher = watcher.createChild(),
                                    multiZoneWatcher = watcher.createChild()
                                )
                            }
                    "message_updated" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.refreshMessage(
                                    messageId = event.messageId2,
                                    watcher = watcher,
                                    payload = attrsOf(event.payload),
                                    priority = 2
                                )
                            }
                    "conversation_updated" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.loadConversation(
                                    workspaceId = event.workspaceId2,
                                    conversationId = event.conversationId2,
                                    watcher = watcher,
                                    priority = 2
                                )
                            }
                    "channel_user_added" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                val guestUsersWatcher = watcher.createChild()
                                // channel_user_added takes two child watchers for the channel load
                                // and a third, created above, for the guest users, all from one
                                // parent watcher.
                                syncManager.loadChannel(
                                    workspaceId = event.workspaceId2,
                                    channelId = event.channelId2,
                                    channelLoadedWatcher = watcher.createChild(),
                                    eventProcessedWatcher = watcher.createChild(),
                                    priority = 2
                                )
                                syncManager.loadUsersForGuest(event.workspaceId2, sessionStorage.userId, guestUsersWatcher, 2)
                            }
                    "channel_user_removed" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                val guestUsersWatcher = watcher.createChild()
                                syncManager.removeChannelUserLocally(
                                    workspaceId = event.workspaceId2,
                                    channelId = event.channelId2,
                                    userId = event.userId2,
                                    watcher = watcher.createChild()
                                )
                                syncManager.loadUsersForGuest(event.workspaceId2, sessionStorage.userId, guestUsersWatcher, 2)
                                notificationManager.deleteChannels(event)
                            }
                    "comment_updated" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.processCommentUpdated(
                                    threadId = event.threadId2,
                                    parentAttrs = attrsOf(event.payloadParent),
                                    commentId = event.commentId2,
                                    workspaceId = event.workspaceId2,
                                    channelId = event.channelId2,
                                    eventProcessedWatcher = watcher.createChild(),
                                    multiZoneWatcher = watcher.createChild(),
                                    attrs = attrsOf(event.payload),
                                    priority = 3
                                )
                            }
                    "comment_added" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.processCommentAdded(
                                    comment = event.payload
                                        ?.takeIf { it.type == "object" }
                                        ?.value as? Comment,
                                    threadId = event.threadId2,
                                    workspaceId = event.workspaceId2,
                                    channelId = event.channelId2,
                                    parentAttrs = attrsOf(event.payloadParent),
                                    eventProcessedWatcher = watcher.createChild(),
                                    multiZoneWatcher = watcher.createChild(),
                                    isPriority = event.isToUser
                                )
                            }
                    "thread_added" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.processPostAdded(
                                    workspaceId = event.workspaceId2,
                                    channelId = event.channelId2,
                                    postId = event.threadId2,
                                    payload = event.payload
                                        ?.takeIf { it.type == "object" }
                                        ?.value as? Post,
                                    payloadWatcher = watcher.createChild(),
                                    multiZoneWatcher = watcher.createChild(),
                                    eventProcessedWatcher = watcher.createChild(),
                                    isPriority = event.isToUser
                                )
                            }
                    "thread_updated" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.processPostUpdated(
                                    workspaceId = event.workspaceId2,
                                    channelId = event.channelId2,
                                    postId = event.threadId2,
                                    watcher = watcher,
                                    attrs = attrsOf(event.payload)
                                )
                            }
                    "thread_deleted" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.removePostLocally(event.workspaceId2, event.channelId2, event.threadId2, watcher)
                                // Here too, notification cleanup starts immediately after the
                                // local removal is started.
                                notificationManager.deleteChannels(event)
                            }
                    "inbox_count_updated" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.processInboxCountUpdated(
                                    workspaceId = event.workspaceId2,
                                    payload = event.payload
                                        ?.takeIf { it.type == "object" }
                                        ?.value as? InboxCount,
                                    watcher = watcher
                                )
                            }
                    "workspace_added" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.processWorkspaceAdded(
                                    workspaceId = event.workspaceId2,
                                    watcher = watcher
                                )
                            }
                    "workspace_updated" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.refreshWorkspace(event.workspaceId2, watcher, 3)
                            }
                    "workspace_deleted" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.removeWorkspaceLocally(workspaceId = event.workspaceId2, watcher)
                                notificationManager.deleteChannels(event)
                            }
                    "group_user_added",
                    "group_updated",
                    "group_added" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.loadGroup(
                                    workspaceId = event.workspaceId2,
                                    groupId = event.groupId,
                                    watcher = watcher,
                                    priority = 2
                                )
                            }
                    "group_deleted" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.removeGroupLocally(
                                    workspaceId = event.workspaceId2,
                                    groupId = event.groupId,
                                    watcher = watcher
                                )
                            }
                    "public_channels_updated" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.loadWorkspacePublicChannels(
                                    workspaceId = event.workspaceId2,
                                    watcher = watcher,
                                    priority = 3
                                )
                            }
                    "notifications_settings_updated" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.loadNotificationsSettings(event.workspaceId2, watcher, 2)
                            }
                    "workspace_user_added" ->
                        when {
                            // When the added user is the signed-in user, the whole workspace is
                            // processed as newly added; any other user is loaded on their own.
                            event.userId2 == sessionStorage.userId ->
                                RealCometWatcher(event, eventProcessedListener)
                                    .let { watcher ->
                                        syncManager.processWorkspaceAdded(
                                            workspaceId = event.workspaceId2,
                                            watcher = watcher
                                        )
                                    }
                            else -> RealCometWatcher(event, eventProcessedListener)
                                .let { watcher ->
                                    syncManager.loadUser(event.workspaceId2, event.userId2, watcher, 3)
                                }
                        }
                    "workspace_user_updated" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher ->
                                syncManager.loadUser(event.workspaceId2, event.userId2, watcher, 3)
                            }
                    "workspace_user_removed" ->
                        when {
                            // If the signed-in user was removed, the workspace is dropped locally;
                            // otherwise only that user is marked as removed. In both cases
                            // deleteChannels runs afterwards through also.
                            event.userId2 == sessionStorage.userId ->
                                RealCometWatcher(event, eventProcessedListener)
                                    .let { watcher -> syncManager.removeWorkspaceLocally(event.workspaceId2, watcher) }
                            else ->
                                RealCometWatcher(event, eventProcessedListener)
                                    .let { watcher ->
                                        syncManager.markUserAsRemovedLocally(
                                            workspaceId = event.workspaceId2,
                                            userId = event.userId2,
                                            watcher = watcher
                                        )
                                    }
                        }.also { notificationManager.deleteChannels(event) }
                    "session_user_updated" ->
                        RealCometWatcher(event, eventProcessedListener)
                            .let { watcher -> syncManager.loadSession(2, watcher) }
                    else -> {
                        // The exception is built only to carry the type into the log and is never
                        // thrown; logging goes through warn, imported as e.
                        UnknownCometEventException(event.type)
                            .also {
                                e(TAG, it.message, it)
                            }
                        // Unknown types have no watcher, so the next event starts directly and
                        // synchronously inside this same call rather than through message 3.
                        handleProcessedEvent(event)
                    }
                }
            }
            else -> completeRequest(offset)
        }
    }

    /**
     * data is not used; this only advances to the next queued event. It is reached from message 3
     * and from the unknown-type branch.
     */
    fun handleProcessedEvent(data: Data) {
        handleNextEvent()
    }

    /**
     * Turns off permanent polling. During an initialization or one-shot pass, the in-flight
     * request is left to finish; completeRequest then clears those flags, and connect() reports
     * idle because no flag remains.
     */
    fun disconnect() {
        state = state.copy(permanentConnection = false)

        when {
            state.initialization || state.runOnce -> {
                // cancel this in [completeRequest]
            }
            else -> {
                httpClient.let {
                    // cancelAll cancels queued and running calls; their onFailure sees isCanceled
                    // and posts nothing, so no reconnect follows.
                    it.dispatcher.cancelAll()
                }
                // connected is cleared here because a cancelled call never reaches the handler to
                // clear it.
                state = state.copy(connected = false)
                eventListener.onIdle()
            }
        }
    }

    /**
     * Runs on OkHttp's threads and only forwards outcomes to handler: message 1 with a parsed
     * CometResponse, or message 2 with the failure.
     */
    class CometCallback(
        private val objectMapper: ObjectMapper,
        private val handler: Handler
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            when {
                // Cancelled calls are dropped so that disconnect() does not trigger the reconnect
                // in message 2.
                call.isCanceled() -> return
                else -> handler.sendObtainedMessage(what = 2, obj = e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // The status code is not checked: any body is parsed, and one that is not a valid
            // CometResponse ends in message 2 like a network failure.
            when (val body = response.body) {
                null -> // handle emptiness
                    handler.sendObtainedMessage(what = 2, obj = Throwable("empty body"))
                else -> runCatching {
                    // use closes the stream whether or not parsing succeeds.
                    body.byteStream().use { stream ->
                        objectMapper.readValue(
                            stream,
                            object : TypeReference<CometResponse>() {}
                        )
                    }
                }
                    .onFailure { handler.sendObtainedMessage(what = 2, obj = it) }
                    .getOrNull()
                    ?.let { cometResponse ->
                        handler.sendObtainedMessage(what = 1, obj = cometResponse)
                    }
            }
        }
    }

    companion object {
        /**
         * Log tag passed to the warn call in handleNextEvent.
         */
        private const val TAG = "CometManager"
    }
}
