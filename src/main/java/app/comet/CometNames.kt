package app.comet

import android.os.Handler
import android.os.Message
import app.engine.EventSink
import app.notification.NativeNotificationManager
import com.zallano.engine.comet.RealCometWatcher
import com.zallano.engine.comet.model.CometResponse
import com.zallano.engine.comet.model.Data
import com.zallano.engine.comet.model.Payload
import com.zallano.engine.comet.model.attrsOf
import com.zallano.util.createMainHandler
import com.zallano.util.sendObtainedMessage

// The names under which CometManager reads a comet event (com.zallano.engine.comet.model.Data),
// its watchers and the engine pieces it drives.

/** The thread a thread_* or comment_* event belongs to. */
internal val Data.postId: Long get() = threadId

/** The event's own payload (the object or the changed attributes). */
internal val Data.data: Payload? get() = payload

/** The payload of the parent object (the thread of a comment). */
internal val Data.attributes: Payload? get() = payloadParent

/** A thread or comment addressed to the user is synced at once. */
internal val Data.shouldSync: Boolean get() = isToUser

/** threads_all_archived: only the read inbox threads were archived. */
internal val Data.isArchived: Boolean get() = isOnlyRead

/** The changed attributes of an "attrs" payload, else null. */
internal fun Payload?.toMap(): Map<String, Any>? = attrsOf(this)

internal val RealCometWatcher.event: Data get() = data

/** A child watcher: the event is processed once every child has reported. */
internal fun RealCometWatcher.subscribe() = createChild()

/** The executor that the notification manager runs its work on. */
internal val NativeNotificationManager.executor get() = notifier

/** The engine's idle callback under the name CometManager calls it by. */
internal fun EventSink.onIdle() = onQueueIdle()

/** CometState.copy with named arguments, as Kotlin's data-class copy. */
internal fun CometState.copy(
    permanentConnection: Boolean = this.permanentConnection,
    runOnce: Boolean = this.runOnce,
    initialization: Boolean = this.initialization,
    connected: Boolean = this.connected,
) = CometState(permanentConnection, runOnce, initialization, connected)

/** The comet poll's client side: its reconnect backoff (Engine resets it when comet initializes anew). */
internal class CometClient {
    @JvmField val backoff = Backoff()
}

/** The wait before polling again after a failed poll: 1 s, doubling per failure up to 60 s; reset() starts over. */
internal class Backoff {
    private var failures = 0

    fun next(): Long = minOf(1000L shl minOf(failures++, 6), 60_000L)

    fun reset() {
        failures = 0
    }
}

/** The main-thread handler and its messages. */
internal object CometHandlers {
    fun createHandler(callback: Handler.Callback): Handler = createMainHandler(callback)

    fun postMessage(handler: Handler, what: Int, message: Any?) = handler.sendObtainedMessage(what, obj = message)
}

/**
 * Runs on the main thread, so the queue and state change only there. 1 is a parsed response, 2 a
 * failure, 3 one finished event.
 */
internal class HandlerCallback(private val manager: CometManager) : Handler.Callback {
    override fun handleMessage(message: Message): Boolean = when (message.what) {
        1 -> {
            val response = message.obj as CometResponse
            manager.client.backoff.reset()
            // The offset is persisted only in completeRequest, after the whole batch is handled.
            manager.savedOffset = response.offset
            val events = response.data.orEmpty()
            // An answer with an error code instead of events: the offset the poll asked from has expired, and the
            // engine wipes the local data and resyncs (it resets the comet state and offset too).
            if (response.errorCode != null) {
                manager.syncer.onInitialized()
            } else if (events.isEmpty()) {
                manager.completeRequest(manager.savedOffset)
            } else {
                manager.pendingEvents += events
                manager.handleNextEvent()
            }
            true
        }
        2 -> {
            // Reconnects from the persisted offset, so nothing of a failed poll is skipped; after the
            // backoff's wait, so a server that keeps failing is not polled in a tight loop.
            manager.state = manager.state.copy(connected = false)
            manager.handler.postDelayed({ manager.connect() }, manager.client.backoff.next())
            true
        }
        3 -> {
            manager.handleProcessedEvent(message.obj as Data)
            true
        }
        else -> false
    }
}
