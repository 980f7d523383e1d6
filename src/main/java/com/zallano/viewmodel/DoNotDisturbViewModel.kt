/*
 * Keeps the current session's snooze window, do-not-disturb hours, away mode and time zone in
 * LiveData. It loads them from session storage at construction and reloads them on matching user
 * broadcasts. Day-off edits run through DayOffUpdater on viewModelScope. A new edit cancels the
 * pending one, and when no progress is shown it first waits one second, so rapid taps collapse
 * into the last call.
 */
package com.zallano.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zallano.SessionStorage
import com.zallano.Twist
import app.engine.Engine
import com.zallano.model.AwayMode
import com.zallano.ui.fragments.DayOffUpdater
import com.zallano.util.receiverFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DoNotDisturbViewModel(application: Application) : AndroidViewModel(application) {

    val engine: Engine = (application.applicationContext as Twist).engine
    private val sessionStorage: SessionStorage = (application.applicationContext as Twist).sessionStorage

    private val snoozeData = MutableLiveData<SnoozeData>()
    val snoozeLiveData: LiveData<SnoozeData>
        get() = snoozeData

    init {
        loadSnoozeData()

        viewModelScope.launch {
            val actions = arrayOf("/v3.9/users/update", "/v3.9/workspace_users/getone")
            // A users/update broadcast always triggers a reload. A workspace_users/getone
            // broadcast triggers one only when its user id extra equals the current session's
            // user; if the extra is absent, the id is -1.
            getApplication<Application>().receiverFlow(*actions)
                .filter { intent ->
                    val userId = intent.getLongExtra("extras.user_id", -1)
                    intent.action == "/v3.9/users/update" || sessionStorage.currentSession?.currentUserId == userId
                }
                .map { }
                .debounce(50)
                .collect { loadSnoozeData() }
        }
    }

    private var updateJob: Job? = null

    /**
     * Only the reference is dropped here; a running update stops when viewModelScope is cancelled
     * on clear.
     */
    override fun onCleared() {
        updateJob = null
    }

    private fun loadSnoozeData() {
        // Throws if there is no current session, both at construction and on every
        // broadcast-driven reload.
        with(requireNotNull(sessionStorage.currentSession)) {
            snoozeData.value = SnoozeData(snoozeUntil, snoozeDndStart, snoozeDndEnd, awayMode, timeZone)
        }
    }

    /** [updateDayOff] under the name the day buttons' click glue (ActionClickListener) calls. */
    fun updateOffDays(offDaysList: List<Int>, showProgress: Boolean, onSessionUpdated: () -> Unit) =
        updateDayOff(offDaysList, showProgress, onSessionUpdated)

    fun updateDayOff(offDaysList: List<Int>, showProgress: Boolean, onSessionUpdated: () -> Unit) {
        // Avoid concurrent updates and avoid burst updates
        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            // With showProgress false, the one-second delay is the window in which a later call
            // cancels this job before any request is sent. With showProgress true, the update
            // starts at once.
            if (!showProgress) {
                delay(1000)
            }
            DayOffUpdater(offDaysList, onSessionUpdated).update(
                engine.apiClient,
                engine.database,
                engine.cache,
                engine.scheduler
            )
        }
    }

    /**
     * A snapshot of five session fields; only timeZone is non-null.
     */
    class SnoozeData(
        val snoozeUntil: Long?,
        val snoozeDndStart: String?,
        val snoozeDndEnd: String?,
        val awayMode: AwayMode?,
        val timeZone: String
    )
}
