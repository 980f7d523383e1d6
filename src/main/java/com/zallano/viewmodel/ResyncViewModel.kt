/*
 * Waits for the workspace-initiated local broadcast, then publishes the intent the caller should
 * launch next. The calling coroutine suspends inside waitWorkspaceInitiated until that broadcast
 * arrives. The receiver unregisters itself before resuming, and cancelling the coroutine
 * unregisters it too, so no receiver is left registered. Afterwards the given live data receives a
 * home-screen intent, or a view intent for the uri.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.ui.activities.HomeActivity
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ResyncViewModel(application: Application) : AndroidViewModel(application) {
    suspend fun waitWorkspaceInitiated(data: MutableLiveData<Intent>, uri: Uri?) {
        val lbm = LocalBroadcastManager.getInstance(getApplication<Application>())

        // Suspends until the workspace initiated broadcast arrives.
        suspendCancellableCoroutine<Intent> { continuation: CancellableContinuation<Intent> ->
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Unregistering before resume means this receiver handles a single broadcast
                    // only.
                    lbm.unregisterReceiver(this)
                    continuation.resume(intent)
                }
            }

            // Cancelling the waiting coroutine removes the receiver, so a later broadcast cannot
            // reach a dead continuation.
            continuation.invokeOnCancellation {
                lbm.unregisterReceiver(receiver)
            }

            lbm.registerReceiver(receiver, IntentFilter("workspace_initiated"))
        }

        // A null uri falls back to the home screen; otherwise the uri is opened with a generic
        // view intent.
        val intent = if (uri == null) {
            HomeActivity.createIntent(getApplication<Application>(), null)
        } else {
            Intent(Intent.ACTION_VIEW, uri)
        }

        data.value = intent
    }
}
