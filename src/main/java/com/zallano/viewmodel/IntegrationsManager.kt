/*
 * Tracks the integrations state of each workspace and starts fetches through the engine's API
 * executor. It also handles the local broadcasts for one integrations action.
 * fetchIntegrationsForWorkspace skips a workspace whose state is a fresh Fetched or Loading;
 * otherwise it stores Loading and queues an IntegrationsGetTask. GetIntegrationsReceiver stores
 * Failed on an error broadcast; otherwise it reads the file path, workspace id and timestamp and
 * runs ImportIntegrationFile on Dispatchers.Default. Every state change goes through
 * storeIntegrationState, which replaces the whole map in integrationsState. The manager follows
 * the process lifecycle: ON_STOP clears the cache and ON_DESTROY unregisters the receiver.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import app.sync.IntegrationsGetTask
import app.cache.file.CacheStore
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallano.Twist
import com.zallano.integrations.model.Integration
import app.engine.Engine
import com.zallano.util.getErrorExtra
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melnolor.androist.logger.error as log
import java.util.Calendar

class IntegrationsManager(
    private var application: Application?,
    private val engine: Engine,
    val objectMapper: ObjectMapper,
    private val cache: CacheStore,
) : LifecycleObserver, LifecycleOwner {

    /**
     * Maps a workspace id to its state; a workspace with no entry is fetched the same way as Idle.
     */
    val integrationsState = MutableStateFlow<Map<Long, IntegrationsState>>(mapOf())

    private val receiver = GetIntegrationsReceiver()
    private val clientId = Twist.getUserAgent()

    init {
        // The application must be non-null at construction; the receiver stays registered until
        // ON_DESTROY.
        val broadcastManager = LocalBroadcastManager.getInstance(application!!)
        broadcastManager.registerReceiver(
            /* receiver = */ receiver,
            /* filter = */ IntentFilter().apply {
                // Only broadcasts with this action reach the receiver.
                addAction("/v3.9/integrations/ui_extensions/get")
            }
        )

        // observe the process lifecycle
        lifecycle.addObserver(this)
    }

    // get ProcessLifecycleOwner lifecycle, so IntegrationsManager has the same lifecycle as process app.
    override fun getLifecycle(): Lifecycle {
        // Because this is the process lifecycle, coroutines started through lifecycleScope are
        // tied to the process rather than to any screen.
        return ProcessLifecycleOwner.get().lifecycle
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // A null application means destroy already ran, so a second call does nothing.
        val app = application ?: return
        val broadcastManager = LocalBroadcastManager.getInstance(app)
        broadcastManager.unregisterReceiver(receiver)

        application = null
        (lifecycle as LifecycleRegistry).removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        // The process lifecycle emits ON_STOP each time the app moves to the background, so the
        // cache is emptied every time.
        cache.clear()
    }

    inner class GetIntegrationsReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Error broadcasts are logged and the workspace's stored state is set to Failed.
            val error = intent.getErrorExtra()
            if (error != null) {
                log("IntegrationsManager", error.message)
                // A value of -1 means there is no workspace id; such an error is only logged and
                // no state changes.
                val failedWorkspaceId = intent.getLongExtra("extras.workspace_id", -1L)
                if (failedWorkspaceId != -1L) {
                    // storeIntegrationState suspends, so it runs in a coroutine.
                    lifecycleScope.launch {
                        storeIntegrationState(failedWorkspaceId, IntegrationsState.Failed)
                    }
                }
                return
            }

            lifecycleScope.launch {
                // prefixes the message with the intent action, when there is one
                fun withAction(message: String): String =
                    intent.action?.let { action -> "$action - $message" } ?: message

                // A missing extra throws IllegalArgumentException inside the coroutine, with the
                // action as a prefix, for example "action - argument for extras.file_path is
                // null".
                val bundle = requireNotNull(intent.extras) {
                    withAction("bundle is null for extras.file_path")
                }

                val filePath = requireNotNull(
                    bundle.getString("extras.file_path")
                ) {
                    withAction("argument for extras.file_path is null")
                }

                val workspaceBundle = requireNotNull(intent.extras) {
                    withAction("bundle is null for extras.workspace_id")
                }
                val workspaceId = workspaceBundle.getLong(
                    "extras.workspace_id",
                    -1L
                )
                require(workspaceId != -1L) {
                    withAction("argument for key extras.workspace_id") + " - is invalid (-1)"
                }

                // The timestamp defaults to -1 when it is absent and is passed on unchanged.
                val timestamp = intent.getLongExtra(
                    "extras.timestamp",
                    -1L
                )

                // The file import runs on Dispatchers.Default, off the main thread.
                withContext(Dispatchers.Default) {
                    ImportIntegrationFile(
                        filePath = filePath,
                        manager = this@IntegrationsManager,
                        workspaceId = workspaceId,
                        timestamp = timestamp,
                    ).execute()
                }
            }
        }
    }

    sealed interface IntegrationsState {
        object Idle : IntegrationsState
        object Loading : IntegrationsState
        data class Fetched(val timestamp: Long, val integrations: Sequence<Integration>) : IntegrationsState {
            fun isStale(): Boolean {
                val now = Calendar.getInstance().timeInMillis
                val howOldInMs = now - timestamp
                // Example: fetched at 1_000_000 and now 1_061_000 gives 61_000 > 60_000, so stale;
                // an age of exactly 60_000 is still fresh.
                return howOldInMs > 60 * 1000L /* one minute */
            }
        }

        object Failed : IntegrationsState
    }

    fun fetchIntegrationsForWorkspace(workspaceId: Long) {
        val state = integrationsState.value[workspaceId]
        // A fresh Fetched state returns before the Loading check, so a recent result never
        // triggers a new fetch.
        if (state is IntegrationsState.Fetched && !state.isStale()) {
            // state is up to date, since it's fetched less than a minute ago
            return
        }

        // This prevents a second task being queued while one is in flight; Idle, Failed, a stale
        // Fetched or no entry all fall through.
        if (state == IntegrationsState.Loading) {
            // integrations are already being fetched
            return
        }

        lifecycleScope.launch {
            storeIntegrationState(workspaceId, IntegrationsState.Loading)
        }

        // The argument 1 is passed to the task as it stands.
        engine.apiClient.executor.execute(
            IntegrationsGetTask(
                "getIntegrations for workspace: $workspaceId",
                engine.apiClient,
                1,
                workspaceId,
                clientId,
            )
        )
    }

    internal suspend fun storeIntegrationState(
        workspaceId: Long,
        state: IntegrationsState,
    ) {
        // The copy leaves the previous map untouched, so collectors receive a new map value that
        // differs only in this workspace's entry.
        integrationsState.emit(value = integrationsState.value.toMutableMap().apply {
            put(workspaceId, state)
        })
    }
}
