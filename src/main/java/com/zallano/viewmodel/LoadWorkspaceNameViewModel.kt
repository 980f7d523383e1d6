/*
 * Exposes one workspace's display name as LiveData, read from the database on the IO dispatcher
 * with emoji spans replaced. observeWorkspace sets the watched id, which makes the mediator reload
 * the name, then listens for workspace broadcasts. Each matching broadcast re-sets the same id to
 * force another reload, so the id LiveData is the only link between the two paths.
 */
package com.zallano.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zallano.Twist
import com.zallano.db.readWorkspace
import com.zallano.util.EmojiUtils
import com.zallano.util.receiverFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadWorkspaceNameViewModel(application: Application) : AndroidViewModel(application) {

    private val database = Twist.database()

    /**
     * Starts at -1 until observeWorkspace runs.
     */
    private val workspaceId = MutableLiveData<Long>(-1L)
    private var observeJob: Job? = null
    val workspaceName: LiveData<CharSequence> = MediatorLiveData<CharSequence>().apply {
        var loadJob: Job? = null
        addSource(workspaceId) {
            // Cancelling the earlier load keeps a slower, stale query from overwriting a newer
            // name.
            loadJob?.cancel()
            loadJob = viewModelScope.launch {
                val id = workspaceId.value ?: return@launch
                val name = withContext(Dispatchers.IO) {
                    database.queryWorkspacesByIds(id)
                        .readWorkspace()
                        ?.name
                        ?.let {
                            EmojiUtils.replaceEmojiSpans(it)
                        }
                }
                // Set back on the main thread; null when no workspace row or name is found.
                value = name
            }
        }
    }

    fun observeWorkspace(id: Long) {
        // Only one id is watched at a time, so the old broadcast listener stops here.
        observeJob?.cancel()
        workspaceId.value = id
        observeJob = viewModelScope.launch {
            getApplication<Application>()
                .receiverFlow(
                    "workspace_updated",
                    "/v3.9/workspaces/get",
                    "/v3.9/workspaces/getone",
                    "/v3.9/workspaces/update"
                )
                .filter { intent ->
                    if (intent.action != "/v3.9/workspaces/get") {
                        // Non-get actions must carry a valid workspace id; require throws
                        // IllegalArgumentException out of the collecting coroutine otherwise.
                        val extras = intent.extras
                        val workspaceResultId = extras?.getLong("extras.workspace_id", -1L)
                        // Prefixes the message with the intent's action, when there is one
                        fun describe(message: String): String {
                            val action = intent.action
                            return if (action != null) "$action - $message" else message
                        }
                        require(extras != null) { describe("bundle is null for extras.workspace_id") }
                        require(workspaceResultId != null) { describe("argument for extras.workspace_id is null") }
                        require(workspaceResultId != -1L) {
                            "${describe("argument for key extras.workspace_id")} - is invalid (-1)"
                        }
                        workspaceResultId == id
                    } else {
                        // Get broadcasts pass without an id check.
                        true
                    }
                }
                .debounce(50)
                .collect {
                    // MutableLiveData notifies even for an unchanged value, so the mediator
                    // reloads.
                    workspaceId.value = id // Trigger it again
                }
        }
    }

}
