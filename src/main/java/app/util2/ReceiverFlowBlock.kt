/*
 * Exposes local broadcasts as a flow: collecting builds a filter from the actions and registers a
 * receiver that feeds the callbackFlow channel until collection ends.
 */
package app.util2

import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal suspend fun ProducerScope<Intent>.receiverFlowBlock(
    broadcastManager: LocalBroadcastManager,
    actions: Array<out String>
) {
    val filter = IntentFilter()
    actions.forEach(filter::addAction)
    val receiver = ActionReceiver(this, actions)
    broadcastManager.registerReceiver(receiver, filter)
    // awaitClose keeps the producer suspended; without it callbackFlow fails when the block
    // returns and the receiver would never be unregistered.
    awaitClose {
        broadcastManager.unregisterReceiver(receiver)
    }
}

/** A flow of the broadcasts of these actions, one receiver a collection (BytesEscaper.observeStrings). */
fun receiverFlow(broadcastManager: LocalBroadcastManager, actions: Array<out String>): Flow<Intent> =
    callbackFlow { receiverFlowBlock(broadcastManager, actions) }
