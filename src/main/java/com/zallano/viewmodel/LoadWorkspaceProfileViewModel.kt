/*
 * Loads one workspace profile from the database off the main thread and reloads it whenever a
 * matching workspace broadcast arrives. Any write to workspaceId fires the mediator built in init,
 * which cancels a pending read, queries on Dispatchers.IO and publishes the result through
 * profile. loadProfile sets the id and starts collecting intents from receiverFlow. After a 50 ms
 * debounce, each intent for the same workspace writes that id again, which triggers a fresh read.
 */
package com.zallano.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zallano.Twist
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.model.WorkspaceProfile
import com.zallano.util.receiverFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapNotNull

class LoadWorkspaceProfileViewModel(application: Application) : AndroidViewModel(application) {
    private val db: DbAdapter = Twist.getDbAdapter()

    val profile: LiveData<WorkspaceProfile>
    /**
     * Starts at -1 rather than null, so the mediator's null check does not skip it before
     * loadProfile is called.
     */
    val workspaceId = MutableLiveData(-1L)
    private var updatesJob: Job? = null

    init {
        val data = MediatorLiveData<WorkspaceProfile>()
        // Shared across updates so a new load cancels the previous one
        var job: Job? = null
        data.addSource(workspaceId) {
            job?.cancel()
            job = viewModelScope.launch {
                workspaceId.value?.let {
                    val user = withContext(Dispatchers.IO) {
                        // The query runs on the IO dispatcher, and data.value is then assigned
                        // back on viewModelScope's main dispatcher.
                        DbMapper.readWorkspaceProfile(db.queryProfiles(it))
                    }
                    data.value = user
                }
            }
        }
        profile = data
    }

    /** loadProfile under the name the profile and email screens call it by. */
    fun configure(workspaceId: Long) = loadProfile(workspaceId)

    fun loadProfile(workspaceId: Long) {
        this.workspaceId.value = workspaceId
        // Cancels the previous collector, so updates are watched for only one workspace at a time.
        updatesJob?.cancel()
        updatesJob = viewModelScope.launch {
            getApplication<Application>().receiverFlow("workspace_updated",
                    "/v3.9/workspace_profiles/getone",
                    "/v3.9/workspace_profiles/update")
                    .mapNotNull { intent ->
                        val extras = intent?.extras
                        val id = extras?.getLong("extras.workspace_id", -1L)
                        val action = intent?.action
                        if (extras == null) {
                            val message = "bundle is null for extras.workspace_id"
                            throw IllegalArgumentException(action?.let { "$it - $message" } ?: message)
                        }
                        if (id == null) {
                            val message = "argument for extras.workspace_id is null"
                            throw IllegalArgumentException(action?.let { "$it - $message" } ?: message)
                        }
                        // getLong returns the -1 default when the key is absent, so a missing id
                        // is rejected here.
                        if (id == -1L) {
                            val message = "argument for key extras.workspace_id"
                            throw IllegalArgumentException("${action?.let { "$it - $message" } ?: message} - is invalid (-1)")
                        }
                        // Only react to changes of this workspace
                        if (id == workspaceId) Unit else null
                    }
                    .debounce(50)
                    .collect {
                        // Writing the same id again still notifies the mediator, because LiveData
                        // does not skip equal values. A burst of matching intents within 50 ms
                        // therefore causes one reload.
                        this@LoadWorkspaceProfileViewModel.workspaceId.value = workspaceId
                    }
        }
    }
}
