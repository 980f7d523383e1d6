/*
 * Tracks timed analytics events by type. Public calls build or look up events and queue them, and
 * one consumer coroutine applies each event to the client and the repository in order. The
 * consumer first replays the events the repository already holds, then reads the channel for as
 * long as the scope lives. start and done read the repository together with pendingEvents under
 * mutex, so a queued but unsaved event still counts; confirm, confirmAsNotLocal, cancel and error
 * read the repository alone. Closed events are written with insertEvent, while open ones use
 * saveEvent.
 */
package com.zallano.engine.analytics

import com.zallano.engine.analytics.firebase.FirebaseAnalyticsClient
import com.zallano.model.AppError
import com.zallano.model.InternalAppError
import com.zallano.model.TimeoutAppError
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AnalyticsManager(
    executor: Executor,
    private val repository: AnalyticsRepository,
    private val client: AnalyticsClient,
    private val querySizeProvider: () -> Int,
) : CoroutineScope {

    /**
     * Every launch in this class is a child of this plain Job, so an exception thrown in any of
     * them cancels the Job and, with it, the consumer loop.
     */
    override val coroutineContext = executor.asCoroutineDispatcher() + Job()

    /**
     * Unlimited capacity means send never suspends. This matters because start and done send while
     * holding mutex, and the handler needs that same mutex after each event.
     */
    private val eventChannel = Channel<Event>(Channel.UNLIMITED)

    /**
     * Started events that the handler has not yet saved; read and changed only under [mutex].
     */
    private val pendingEvents = mutableListOf<Event>()
    private val mutex = Mutex()

    init {
        launch {
            // Stored events go through the handler before any queued ones, so open events left
            // from earlier runs are either closed as timed out or saved again.
            repository.getEvents().forEach { eventHandler(it) }
            for (event in eventChannel) eventHandler(event)
        }
    }

    private suspend fun eventHandler(event: Event) {
        ("handle: " + event).d
        // Branches are tested in order. The timeout test comes first, so an open event older than
        // TIMEOUT is closed with an error even if the repository has never seen it.
        when {
            event.isDraftOrRunning() &&
                    System.currentTimeMillis() > event.timeStart + TIMEOUT -> {
                val eventWithState =
                    event.withState(Event.State.Error(TimeoutAppError))
                client.endTrace(eventWithState)
                repository.insertEvent(eventWithState)
            }
            event.isDraftOrRunning() &&
                    repository.getEvents().none { it.id == event.id } -> {
                val traceName = when (event.type) {
                    Event.Type.InitialLoading -> "initialLoading"
                    Event.Type.Resync -> "resync"
                    is Event.Type.WorkspaceSwitch -> "workspaceSwitch"
                    is Event.Type.ChannelOpen -> "channelOpen"
                    is Event.Type.ChannelPagination -> "channelPagination"
                    is Event.Type.PostOpen -> "threadOpen"
                    is Event.Type.PostPagination -> "threadPagination"
                    is Event.Type.ConversationOpen -> "conversationOpen"
                    is Event.Type.ConversationPagination -> "conversationPagination"
                }
                // This needs client to be a FirebaseAnalyticsClient. The started trace is kept in
                // its traces map under the event type, and start allows only one open event per
                // type.
                val firebaseClient = client as FirebaseAnalyticsClient
                val trace = firebaseClient.firebasePerformance.newTrace(traceName)
                trace.start()
                firebaseClient.traces[event.type] = trace
                repository.saveEvent(event)
            }
            event.state == Event.State.Collected ||
                    event.state is Event.State.Error -> {
                client.endTrace(event)
                repository.insertEvent(event)
            }
            event.state == Event.State.Canceled -> {
                (client as FirebaseAnalyticsClient).traces.remove(event.type)
                repository.insertEvent(event)
            }
            else -> {
                repository.saveEvent(event)
            }
        }
        // Runs after every branch, so from here on start and done find the event in the repository
        // instead of in the pending list.
        mutex.withLock { pendingEvents.removeAll { it.id == event.id } }
    }

    @JvmOverloads
    fun start(
        type: Event.Type,
        draft: Boolean = false,
        local: Boolean = true,
    ) {
        launch {
            ("start: " + type).d
            mutex.withLock {
                // pendingEvents covers events that were sent but not yet saved. Without it, two
                // quick calls for one type would both start an event.
                val needToStartEvent = (repository.getEvents() + pendingEvents)
                    .none { it.type == type && it.isDraftOrRunning() }
                if (needToStartEvent) {
                    val event = Event(
                        id = UUID.randomUUID().toString(),
                        type = type,
                        state = if (draft) Event.State.Draft else Event.State.Running,
                        local = local,
                        timeStart = System.currentTimeMillis(),
                        timeEnd = null,
                        queueSizeStart = querySizeProvider(),
                        queueSizeEnd = null,
                    )
                    pendingEvents.add(event)
                    eventChannel.send(event)
                }
            }
        }
    }

    // [start] under the names its callers use; the second argument is draft.
    fun startWithDefaults(type: Event.Type, draft: Boolean = false, local: Boolean = true) = start(type, draft, local)
    fun startTimedEvent(type: Event.Type, draft: Boolean = false) = start(type, draft)
    fun startDefault(type: Event.Type, flush: Boolean = false) = start(type, flush)
    fun track(type: Event.Type, finish: Boolean = false) = start(type, finish)

    /** [done] of one type, as the pagination actions name it. */
    fun done(type: Event.Type) = done(*arrayOf(type))

    // A page the screen asks for that is not stored starts its timed event (the server load); a page
    // served from storage ends a started event of its type (its load arrived).
    fun trackMiss(type: Event.Type) = start(type)
    fun trackHit(type: Event.Type) = done(type)

    fun confirm(
        type: Event.Type,
    ) {
        launch {
            ("confirm: " + type).d
            // singleOrNull sends nothing when the type has no Draft or has more than one. A Draft
            // that is still only pending is not found.
            repository.getEvents()
                .singleOrNull { it.type == type && it.state == Event.State.Draft }
                ?.withState(Event.State.Running)
                ?.let { eventChannel.send(it) }
        }
    }

    fun confirmAsNotLocal(
        type: Event.Type,
    ) {
        launch {
            ("confirmAsNotLocal: " + type).d
            repository.getEvents()
                .singleOrNull { it.type == type && it.state == Event.State.Draft }
                ?.copy(local = false, state = Event.State.Running)
                ?.let { eventChannel.send(it) }
        }
    }

    fun cancel(
        type: Event.Type,
    ) {
        launch {
            ("cancel: " + type).d
            repository.getEvents()
                .singleOrNull { it.type == type && it.state == Event.State.Draft }
                ?.withState(Event.State.Canceled)
                ?.let { eventChannel.send(it) }
        }
    }

    fun done(
        vararg types: Event.Type,
    ) {
        launch {
            ("done: " + types.joinToString(", ")).d
            // An event can sit in both lists once the handler has saved it but not yet removed it
            // from pending, so distinctBy keeps it from being sent twice.
            mutex.withLock {
                (repository.getEvents() + pendingEvents).distinctBy { it.id }
                    .filter { it.type in types && it.isDraftOrRunning() }
                    .forEach {
                        // Example: done(a, b) sends a Running event of type a as Collected, with
                        // timeEnd and queueSizeEnd stamped, and sends a Draft of type b as
                        // Canceled.
                        if (it.state == Event.State.Draft) {
                            eventChannel.send(it.withState(Event.State.Canceled))
                        } else {
                            eventChannel.send(it.withState(Event.State.Collected))
                        }
                    }
            }
        }
    }

    fun error(
        error: AppError?,
        vararg types: Event.Type,
    ) {
        launch {
            // A null error is reported as InternalAppError. Unlike done, only stored events are
            // searched, and the mutex is not taken.
            val appError = error ?: InternalAppError
            repository.getEvents()
                .filter { it.type in types && it.isDraftOrRunning() }
                .forEach {
                    if (it.state == Event.State.Draft) {
                        eventChannel.send(it.withState(Event.State.Canceled))
                    } else {
                        eventChannel.send(it.withState(Event.State.Error(appError)))
                    }
                }
        }
    }

    private fun Event.isDraftOrRunning() =
        state == Event.State.Draft || state == Event.State.Running

    private fun Event.withState(
        state: Event.State
    ): Event {
        // Only Collected and Error stamp timeEnd and queueSizeEnd from the clock and
        // querySizeProvider. Running and Canceled copies keep the values they already had.
        return if (state is Event.State.Collected ||
            state is Event.State.Error
        ) {
            this.copy(
                state = state,
                timeEnd = System.currentTimeMillis(),
                queueSizeEnd = querySizeProvider(),
            )
        } else {
            this.copy(
                state = state,
            )
        }
    }

    companion object {
        // Events still open after 30 minutes are closed as timed out.
        private const val TIMEOUT = 30 * 60 * 1000L
    }
}
