/*
 * Tracks analytics events and moves them between states through one unlimited channel that a
 * single coroutine drains, passing each event to an AnalyticsEventHandler. On start, that
 * coroutine first replays every event from the repository and only then reads queued events. Each
 * public method launches its own task, reads the current events from the repository, picks the
 * matching ones, and sends changed copies into the channel. Because only the consumer loop runs
 * the handler, the events it processes are handled one at a time, in order.
 */
package analytics

import analytics.Event.EventType
import app.model.ApiError
import app.model.InternalError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import storage.EventStorage
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext

/**
 * Отслеживает события аналитики и меняет их состояния.
 */
internal class AnalyticsManager(executor: Executor, private val database: AnalyticsRepository, private val storage: EventStorage,
                                private val idCounter: () -> Int) : CoroutineScope {

    /**
     * SupervisorJob keeps a failing task from cancelling the scope, so the consumer loop and other
     * tasks keep running.
     */
    private val scope = executor.asCoroutineDispatcher() + SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = scope

    /**
     * UNLIMITED capacity means send never suspends the calling task.
     */
    private val channel: Channel<Event> = Channel(Channel.UNLIMITED)
    private val processor: suspend (Event) -> Unit = AnalyticsEventHandler(this)::invoke

    init {
        // Stored events go through the processor before any event that was queued on the channel.
        launch {
            database.get().forEach { processor(it) }
            channel.consumeEach { processor(it) }
        }
    }

    fun cancel(type: EventType) {
        launchTask {
            // текст трассировки собирается, но никуда не выводится
            "cancel: " + type
            // singleOrNull gives null when there is no draft of this type or more than one, so in
            // both cases nothing is sent.
            val event: Event? = database.get().singleOrNull { (it.type == type && it.state == Event.EventState.Draft) }
            if (event != null) {
                val state = Event.EventState.Canceled
                channel.send(event.changeState(state))
            }
        }
    }

    fun confirm(type: EventType) {
        launchTask {

            "confirm: " + type
            val event: Event? = database.get().singleOrNull { (it.type == type && it.state == Event.EventState.Draft) }
            if (event != null) {
                val state = Event.EventState.Collecting
                channel.send(event.changeState(state))
            }
        }
    }

    fun confirmAsNotLocal(type: EventType) {
        launchTask {

            "confirmAsNotLocal: " + type
            val event: Event? = database.get().singleOrNull { (it.type == type && it.state == Event.EventState.Draft) }
            if (event != null) {
                // Unlike confirm, this also clears the local flag. It does not set timeEnd,
                // because copy is used instead of changeState.
                channel.send(event.copy(state = Event.EventState.Collecting, local = false))
            }
        }
    }

    fun done(vararg type: EventType) {
        launchTask {

            "done: " + type.joinToString(", ")
            // A draft is cancelled, and a collecting event becomes Collected with its end fields
            // stamped.
            for (event: Event in database.get().filter { it.type in type && it.isOpen }) {
                if (event.state == Event.EventState.Draft) {
                    val state: Event.EventState = Event.EventState.Canceled
                    channel.send(event.changeState(state))
                } else {
                    val state: Event.EventState = Event.EventState.Collected
                    channel.send(event.changeState(state))
                }
            }
        }
    }

    fun error(apiError: ApiError?, vararg types: EventType) {
        launchTask {
            // A null error is recorded as InternalError.
            val error: ApiError = apiError ?: InternalError
            for (event: Event in database.get().filter { it.type in types && it.isOpen }) {
                if (event.state == Event.EventState.Draft) channel.send(event.changeState(Event.EventState.Canceled))
                else channel.send(event.changeState(Event.EventState.Error(error)))
            }
        }
    }

    fun post(type: EventType, fromBackground: Boolean) {
        dispatch(type, fromBackground)
    }

    /**
     * The task runs StartSessionContinuation, and post always uses the default forceSend of true.
     */
    fun dispatch(type: EventType, fromBackground: Boolean = false, forceSend: Boolean = true) {
        launchTask(StartSessionContinuation(type, forceSend, fromBackground)::invoke)
    }

    fun CoroutineScope.launchTask(block: suspend CoroutineScope.() -> Unit) {
        launch(block = block)
    }

    private val Event.isOpen: Boolean

        get() = state == Event.EventState.Draft || state == Event.EventState.Collecting

    /**
     * Only Collected and Error set timeEnd and queueSizeEnd, taken from idCounter. Canceled and
     * Collecting keep the existing values.
     */
    private fun Event.changeState(state: Event.EventState): Event {
        return when (state) {
            is Event.EventState.Collected,
            is Event.EventState.Error,
            -> copy(state = state,
                    timeEnd = System.currentTimeMillis(),
                    queueSizeEnd = idCounter())
            else ->
                copy(state = state)
        }
    }
}
