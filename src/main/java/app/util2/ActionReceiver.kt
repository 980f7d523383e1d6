/*
 * Pushes each received broadcast intent into a producer channel, blocking until the channel
 * accepts it, and logs any failed send with the registered actions.
 */
package app.util2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.AppLog
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking

class ActionReceiver(
    private val channel: ProducerScope<Intent>,
    private val actions: Array<out String>
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // runCatching keeps any exception thrown by the send from escaping onReceive.
        runCatching {
            channel.trySendBlocking(intent).onFailure {
                AppLog.error("CreateReceiverFlow", "Failed to receive action ${actions.contentToString()}", it)
            }
        }
    }

}
