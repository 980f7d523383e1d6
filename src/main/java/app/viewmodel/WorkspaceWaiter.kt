/*
 * Suspends until a local broadcast with action workspace_initiated arrives, then publishes the
 * next intent to intentLiveData. That intent is a view intent for uri, or the home activity intent
 * when uri is null.
 */
package app.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.ui.activities.HomeActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class WorkspaceWaiter(
    private val viewModel: ResyncViewModel,
    private val intentLiveData: MutableLiveData<Intent>, private val uri: Uri?
) {

    suspend fun waitWorkspaceInitiated() {
        val application = viewModel.getApplication<Application>()
        suspendCancellableCoroutine<Intent> { continuation ->
            val broadcastManager = LocalBroadcastManager.getInstance(application)
            val receiver = object : BroadcastReceiver() {

                override fun onReceive(context: Context, intent: Intent) {
                    // Unregistering on the first delivery makes the receiver one-shot, so resume
                    // is never called twice.
                    broadcastManager.unregisterReceiver(this)
                    continuation.resume(intent)
                }
            }
            // If the waiting coroutine is cancelled, the receiver is removed so that it cannot
            // resume a cancelled continuation.
            continuation.invokeOnCancellation {
                broadcastManager.unregisterReceiver(receiver)
            }
            // A broadcast sent before this registration is missed.
            broadcastManager.registerReceiver(receiver, IntentFilter("workspace_initiated"))
        }
        // This is assigned through value, so the coroutine must resume on the main thread.
        intentLiveData.value =
            uri?.let { Intent(Intent.ACTION_VIEW, it) } ?: HomeActivity.createIntent(
                application, null
            )
    }
}
