/*
 * Exposes a workspace profile as LiveData that reloads whenever the workspace id value is set.
 * configure sets the id, which causes one load, and starts a collector over an intent flow.
 * Intents whose workspace id extra matches are debounced and set the same id again, causing
 * another load. Loads run on the IO dispatcher, and each new id value cancels any load still
 * running.
 */
package app.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.model.WorkspaceProfile
import app.util2.BytesEscaper
import com.zallano.Twist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadWorkspaceProfileViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = Twist.getFileStore()
    private val workspaceIdLiveData = MutableLiveData(-1L)
    private var updatesJob: Job? = null

    val profile: LiveData<WorkspaceProfile?> = run {
        val mediator = MediatorLiveData<WorkspaceProfile?>()
        mediator.addSource(workspaceIdLiveData, WorkspaceChangeObserver(mediator))
        mediator
    }

    private inner class WorkspaceChangeObserver(
        private val mediator: MediatorLiveData<WorkspaceProfile?>
    ) : Observer<Long> {
        private var job: Job? = null

        /**
         * Cancelling the previous job keeps an older, slower load from overwriting the profile
         * after a newer id arrives. The id is read from workspaceIdLiveData when the coroutine
         * runs, not taken from value.
         */
        override fun onChanged(value: Long?) {
            job?.cancel()
            job = viewModelScope.launch {
                // viewModelScope runs on the main thread, so mediator.value is assigned there
                // after the IO load returns.
                workspaceIdLiveData.value?.let { id ->
                    mediator.value = withContext(Dispatchers.IO) {
                        WorkspaceProfileLoader(this@LoadWorkspaceProfileViewModel, id).load()
                    }
                }
            }
        }
    }

    fun configure(id: Long) {
        workspaceIdLiveData.value = id
        // Each call replaces the previous collector; the latest lives until the view model is cleared.
        updatesJob?.cancel()
        updatesJob = viewModelScope.launch {
            IntentWorkspaceFlow(
                BytesEscaper.observeStrings(
                    getApplication<Application>(),
                    arrayOf("workspace_updated",
                    "/v3.9/workspace_profiles/getone",
                    "/v3.9/workspace_profiles/update")
                ),
                id
            )
                .debounce(50)
                .collect(WorkspaceIdEmitter(this@LoadWorkspaceProfileViewModel, id))
        }
    }

    private class IntentWorkspaceFlow(
        private val upstream: Flow<Intent?>,
        private val id: Long
    ) : Flow<Unit> {
        /**
         * Every collection starts collecting upstream afresh and passes each intent through
         * WorkspaceIdExtrasFilter, with no buffering.
         */
        override suspend fun collect(collector: FlowCollector<Unit>) {
            upstream.collect(WorkspaceIdExtrasFilter(collector, id))
        }
    }

    private class WorkspaceIdExtrasFilter(
        private val downstream: FlowCollector<Unit>,
        private val id: Long
    ) : FlowCollector<Intent?> {
        // Validates the workspace id extra and forwards only intents for this workspace.
        override suspend fun emit(value: Intent?) {
            val extras = value?.extras
            val workspaceId = extras?.getLong("extras.workspace_id", -1L)
            val action = value?.action
            if (extras == null) {
                val message = "bundle is null for " + "extras.workspace_id"
                throw IllegalArgumentException(action?.let { "$it - $message" } ?: message)
            }
            if (workspaceId == null) {
                val message = "argument for extras.workspace_id is null"
                throw IllegalArgumentException(action?.let { "$it - $message" } ?: message)
            }
            if (workspaceId == -1L) {
                val key = "argument for key " + "extras.workspace_id"
                val prefixed = action?.let { "$it - $key" } ?: key
                throw IllegalArgumentException("$prefixed - is invalid (-1)")
            }
            // Intents for other workspaces are dropped without error. A missing bundle or id extra
            // instead throws IllegalArgumentException, which ends the collector job started in
            // configure.
            if (workspaceId == id) {
                downstream.emit(Unit)
            }
        }
    }

    private class WorkspaceIdEmitter(
        private val viewModel: LoadWorkspaceProfileViewModel,
        private val id: Long
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            // LiveData dispatches a set value even when it equals the current one, so the observer
            // reloads the profile.
            viewModel.workspaceIdLiveData.value = id
        }
    }
}
