/*
 * Bridges a LocalBroadcastManager to SyncEvent values. Outgoing events become intents built from
 * the event's action and extras, and received intents are turned back into events the same way.
 * Callers either collect a flow that keeps a receiver registered for a set of actions until
 * collection stops, or suspend until one matching broadcast arrives. Each path registers its own
 * receiver and unregisters it when done.
 */
package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class DefaultBroadcastManager constructor(
    private val localBroadcastManager: LocalBroadcastManager
) : BroadcastManager {

    /**
     * The receiver is registered when collection begins and removed by awaitClose when the
     * collector cancels. With the unlimited buffer, trySend only fails once the channel is closed,
     * so a slow collector loses no events.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observe(vararg actions: String): Flow<SyncEvent> =
        callbackFlow {
            val broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    trySend(intent.toSyncEvent())
                }
            }
            val intentFilter = IntentFilter().apply {
                actions.forEach {
                    addAction(it)
                }
            }
            localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter)
            awaitClose { localBroadcastManager.unregisterReceiver(broadcastReceiver) }
        }.buffer(Channel.UNLIMITED)

    override fun sendBroadcastSync(event: SyncEvent) {
        localBroadcastManager.sendBroadcastSync(event.toIntent())
    }

    override suspend fun awaitBroadcast(
        action: String,
        predicate: (SyncEvent) -> Boolean
    ): SyncEvent = suspendCancellableCoroutine { continuation ->
        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val event = intent.toSyncEvent()
                if (predicate(event)) {
                    // Unregistering before resuming stops a second matching broadcast from
                    // resuming the continuation twice, which would throw.
                    localBroadcastManager.unregisterReceiver(this)
                    continuation.resume(event)
                }
            }
        }
        // If the caller is cancelled before a match arrives, the receiver is removed here instead.
        continuation.invokeOnCancellation { localBroadcastManager.unregisterReceiver(broadcastReceiver) }
        localBroadcastManager.registerReceiver(broadcastReceiver, IntentFilter(action))
    }

    override fun sendBroadcast(event: SyncEvent) {
        localBroadcastManager.sendBroadcast(event.toIntent())
    }

    /**
     * An intent without an action fails requireNotNull with IllegalArgumentException. Missing
     * extras become an empty map; otherwise each bundle key maps to its value.
     */
    private fun Intent.toSyncEvent(): SyncEvent {
        return SyncEvent(
            requireNotNull(action),
            extras?.let { bundle -> bundle.keySet().associateWith { bundle.get(it) } } ?: emptyMap()
        )
    }

    private fun SyncEvent.toIntent(): Intent {
        // Extras are only attached when there is at least one entry.
        val bundle = extras.takeIf { it.isNotEmpty() }?.let { bundleOf(*extras.toList().toTypedArray()) }
        // With a null bundle the intent carries no extras; for extras mapOf("id" to 5) it carries
        // one extra named id.
        return Intent(action).replaceExtras(bundle)
    }
}
