/*
 * Publishes the session's default workspace id and time zone, together with the stored workspace
 * list, as one State for the settings screen. publishPreferences copies both values from session
 * storage into LiveData. A shared observer on both sources cancels any in-flight rebuild, returns
 * early while either value is null, loads workspaces on the IO dispatcher and posts a new State. A
 * preference listener registered at construction is removed again in onCleared.
 */
package app.viewmodel

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.database.ChatRepository
import app.database.CursorReader
import app.engine.Engine
import app.model.Team
import app.onboarding.SessionStorage
import com.zallano.Twist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsPreferencesViewModel internal constructor(application: Application) : AndroidViewModel(application) {
    class State internal constructor(val selectedTimeZone: String, val workspaceId: Long, val workspaces: List<Team>?)

    class SettingsSourceObserver<T>(
            private val viewModel: SettingsPreferencesViewModel,
            private val mediator: MediatorLiveData<State?>,
    ) : Observer<T> {
        private var job: Job? = null

        override fun onChanged(t: T) {
            job?.cancel()
            job = viewModel.viewModelScope.launch {
                // If either value is null, this run ends without posting, and the previously
                // published State stays in place.
                val workspaceId = viewModel.workspaceId.value ?: return@launch
                val timeZone = viewModel.timeZone.value ?: return@launch
                val workspaces = viewModel.run { withContext(Dispatchers.IO) { loadWorkspaces() } }
                // State is not a data class and is set unconditionally, so observers receive every
                // completed rebuild, even one that matches the last.
                mediator.value = State(timeZone, workspaceId, workspaces)
            }
        }
    }

    private val session: Engine
    /** The engine under the name the time-zone preference listener reads it by. */
    @JvmField val engine: Engine = (application.applicationContext as Twist).appComponent
    @JvmField val settingsRepository: ChatRepository
    private var preferences: SessionStorage
    private val timeZone: MutableLiveData<String>
    private val workspaceId: MutableLiveData<Long>
    val state: LiveData<State?>
    private val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener

    override fun onCleared() {
        // This pairs with the registration in init, so the listener stops receiving preference
        // changes once the view model is cleared.
        preferences.unregisterListener(preferenceListener)
    }

    fun publishPreferences() {
        val session = preferences.session
        // With no session, both LiveData keep their current values, and no rebuild is triggered.
        if (session != null) {
            workspaceId.value = session.defaultWorkspaceId
            timeZone.value = session.timeZone
        }
    }

    /**
     * This reads the database, so both callers run it inside withContext(Dispatchers.IO) and never
     * on the main thread.
     */
    private suspend fun loadWorkspaces(): List<Team> {
        return CursorReader.readHeaderList(settingsRepository.queryWorkspaces())
    }

    init {
        session = (application.applicationContext as Twist).appComponent
        settingsRepository = Twist.fileStore()
        preferences = (application.applicationContext as Twist).authStore
        // Both sources start with non-null values, so the observer's null checks pass even before
        // a session has been published.
        timeZone = MutableLiveData("")
        workspaceId = MutableLiveData(-1L)
        val mediatorLiveData = MediatorLiveData<State?>()
        val observer = SettingsSourceObserver<Any?>(this, mediatorLiveData)
        mediatorLiveData.addSource(workspaceId, observer)
        mediatorLiveData.addSource(timeZone, observer)
        state = mediatorLiveData
        preferenceListener = PreferenceChangeListener(this)
        preferences.registerListener(preferenceListener)
        // This runs after both sources are attached, so the session values are waiting in the
        // LiveData when state is first observed.
        publishPreferences()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadWorkspaces()
            }
        }
    }
}
