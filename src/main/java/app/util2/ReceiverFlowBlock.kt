package app.util2

import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<Intent>.receiverFlowBlock(
    broadcastManager: LocalBroadcastManager,
    actions: Array<out String>
) {
    val filter = IntentFilter()
    actions.forEach(filter::addAction)
    val receiver = ActionReceiver(this, actions)
    broadcastManager.registerReceiver(receiver, filter)
    // Suspends until the producer is closed or cancelled, then unregisters so the receiver is not
    // left registered.
    awaitClose {
        broadcastManager.unregisterReceiver(receiver)
    }
}
