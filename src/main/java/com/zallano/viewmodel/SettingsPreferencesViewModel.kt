/*
 * Keeps the settings screen's state in step with the stored session and the workspace table. The
 * session's default workspace id and time zone are copied into two live data fields on creation,
 * and again whenever the stored preferences change. Each change to either field reloads all
 * workspaces on the IO dispatcher and emits a new State. Writes go the other way through
 * setPreference, which hands the key and value to the sync manager.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.onboarding.SessionStorage
import com.zallano.Twist
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import app.engine.Engine
import com.zallano.model.Workspace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsPreferencesViewModel(application: Application) : AndroidViewModel(application) {
    private val engine: Engine = (application.applicationContext as Twist).engine
    private val db: DbAdapter = Twist.getDbAdapter()
    private val sessionStorage: SessionStorage = (application.applicationContext as Twist).sessionStorage

    /**
     * These defaults stay when there is no current session, so State can then carry an empty zone
     * and id -1.
     */
    val timeZone = MutableLiveData("")
    val workspaceId = MutableLiveData(-1L)

    // Rebuilds the state whenever one of the sources changes, cancelling any load still running.
    val state: LiveData<State> = MediatorLiveData<State>().apply {
        var job: Job? = null
        // Both sources share this observer, so a change to either field triggers the same full
        // reload.
        val observer = Observer<Any> {
            job?.cancel()
            job = viewModelScope.launch {
                // A null in either field ends the load without emitting, leaving the previous
                // State in place.
                val defaultWorkspaceId = workspaceId.value ?: return@launch
                val timeZoneId = timeZone.value ?: return@launch
                val workspaces = withContext(Dispatchers.IO) {
                    DbMapper.readWorkspaces(db.queryAllWorkspaces())
                }
                // value is the mediator's own; viewModelScope runs on the main dispatcher, so
                // setting it directly is allowed here.
                value = State(timeZoneId, defaultWorkspaceId, workspaces)
            }
        }
        addSource(workspaceId, observer)
        addSource(timeZone, observer)
    }

    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        applySession()
    }

    override fun onCleared() {
        sessionStorage.unregisterPreferenceListener(preferenceListener)
    }

    /**
     * The listener is registered before the first applySession, and it stays active until
     * onCleared removes it.
     */
    init {
        sessionStorage.registerPreferenceListener(preferenceListener)
        applySession()

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                DbMapper.readWorkspaces(db.queryAllWorkspaces())
            }
        }
    }

    fun applySession() {
        val currentSession = sessionStorage.currentSession
        // Without a session both fields keep their current values.
        if (currentSession != null) {
            workspaceId.value = currentSession.defaultWorkspaceId
            timeZone.value = currentSession.timeZone
        }
    }

    fun setPreference(key: String?, value: Any) {
        // A null key returns without calling the sync manager.
        engine.syncManager.updateSession(key ?: return, value, 1)
    }

    class State(val selectedTimeZone: String, val defaultWorkspaceId: Long, val workspaces: List<Workspace>)
}
