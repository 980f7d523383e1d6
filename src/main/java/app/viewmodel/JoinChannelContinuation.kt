/*
 * Asks the sync service to add the selected user to the selected channel, then suspends until a
 * channel_updated broadcast for that channel arrives. A one-shot local receiver resumes the
 * coroutine and removes itself. Once resumed, the code reads the channel from appState and checks
 * whether it is now joined.
 */
package app.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.database.CursorReader
import app.viewmodel.IdStateViewModel
import com.zallano.Twist
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun IdStateViewModel.JoinChannelContinuation() {
    // Suspends until the channel update broadcast for the selected channel arrives
    suspendCancellableCoroutine<Intent> {
        val localBroadcastManager = LocalBroadcastManager.getInstance(getApplication<Application>())
        val broadcastReceiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val extras = intent.extras
                // getLong returns -1 when the key is absent, so a missing id reaches the -1 check
                // below rather than the null check.
                val selectedChannelId = extras?.getLong("extras.channel_id", -1L)
                // A null bundle makes selectedChannelId null, so this check runs first and reports
                // the bundle rather than the id.
                if (extras == null) {
                    val message = "bundle is null for extras.channel_id"
                    throw IllegalArgumentException(intent.action?.let { action -> "$action - $message" } ?: message)
                }
                if (selectedChannelId == null) {
                    val message = "argument for extras.channel_id is null"
                    throw IllegalArgumentException(intent.action?.let { action -> "$action - $message" } ?: message)
                }
                // An update without a channel id is rejected, not ignored, unlike an update for
                // some other channel.
                if (selectedChannelId == -1L) {
                    val key = "argument for key extras.channel_id"
                    val prefix = intent.action?.let { action -> "$action - $key" } ?: key
                    throw IllegalArgumentException("$prefix - is invalid (-1)")
                }
                // Updates for other channels fall through, and the receiver stays registered to
                // wait for the matching one.
                if (selectedChannelId == this@JoinChannelContinuation.selectedChannelId) {
                    // Unregistering before resume keeps a second matching broadcast from resuming
                    // the continuation twice.
                    localBroadcastManager.unregisterReceiver(this)
                    it.resume(intent)
                }
            }
        }
        // If the coroutine is cancelled while waiting, the receiver is removed so it does not
        // outlive this call.
        it.invokeOnCancellation {
            localBroadcastManager.unregisterReceiver(broadcastReceiver)
        }

        // The receiver is registered before the request below, so an update that arrives quickly
        // is not missed.
        localBroadcastManager.registerReceiver(broadcastReceiver, IntentFilter("channel_updated"))

        Twist.getAppComponent(getApplication<Application>()).syncService.addUserToChannel(this.selectedChannelId, this.selectedUserId, this.selectedWorkspaceId, null, 1)
    }

    // Runs only after the matching update, so the query sees the channel state that broadcast
    // announced.
    val selectedChannel = CursorReader.readFirstItem(appState.queryChannelsByIds(this@JoinChannelContinuation.selectedChannelId))
    if (selectedChannel?.joined == true) {
        workspaceIdLive.value = selectedChannelId
    }
}
