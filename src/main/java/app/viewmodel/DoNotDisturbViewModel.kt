package app.viewmodel

import com.zallano.util.receiverFlow as observeStrings
import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.model.AwayMode
import com.zallano.Twist
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Manages the state of the "Do Not Disturb" settings for the current user session.
 *
 * The state is exposed through [LiveData] and refreshed whenever user update
 * broadcasts concerning the current user arrive.
 *
 * @param application The application context.
 */
class DoNotDisturbViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The main data engine used to send setting updates.
     */
    private val repository = (application.applicationContext as Twist).appComponent

    /**
     * Storage holding the current session data.
     */
    private val session = (application.applicationContext as Twist).authStore

    /**
     * Internal state holder, exposed as immutable through [state].
     */
    @Suppress("PropertyName")
    private val _state = MutableLiveData<ViewState>()

    /**
     * The current aggregate state of the user's settings.
     */
    val state: LiveData<ViewState> = _state

    /**
     * Tracks the currently running update job. Used to cancel previous work
     * when a new update is started.
     */
    private var sessionJob: Job? = null

    /**
     * Represents the state of the user's availability settings required for the UI.
     * @property timeZone The user's configured time zone ID.
     */
    class ViewState(
        @JvmField val userId: Long?,
        @JvmField val userName: String?,
        @JvmField val avatarUrl: String?,
        @JvmField val workspace: AwayMode?,
        @JvmField val timeZone: String,
    )

    /**
     * The state is loaded synchronously before the listener starts, so [state] holds a value as
     * soon as construction finishes. debounce(50) collapses broadcasts arriving within 50 ms into
     * a single refresh.
     */
    init {
        // Initial load
        refreshState()

        // Live updates
        viewModelScope.launch {
            // We filter for specific broadcasts: profile updates or workspace user changes
            val intents = IntentFlow(
                application.observeStrings("/v3.9/users/update", "/v3.9/workspace_users/getone"),
                this@DoNotDisturbViewModel
            ).debounce(50)

            // Re-hydrate session state on updates
            intents.collect(SessionRefreshCollector(this@DoNotDisturbViewModel))
        }
    }

    /**
     * Jobs launched in viewModelScope are cancelled when the view model is cleared; this only
     * drops the stored reference.
     */
    override fun onCleared() {
        sessionJob = null
    }

    /**
     * Synchronously reads the current session from storage and pushes it to [_state].
     */
    private fun refreshState() {
        // This throws IllegalArgumentException when no session is stored; since init calls it,
        // construction fails without a session.
        val data = requireNotNull(session.session)
        _state.value = ViewState(
            data.snoozeUntil,
            data.snoozeDndStart,
            data.snoozeDndEnd,
            data.awayMode,
            data.timeZone,
        )
    }

    // --- Updates ---

    /**
     * Updates the "off_days" setting.
     *
     * @param offDaysList The days to store as off days.
     * @param updateRemote When false, the update is sent after a one-second delay.
     * @param onSessionUpdated Invoked after the setting has been updated.
     */
    fun updateDayOff(offDaysList: List<Int>, updateRemote: Boolean, onSessionUpdated: () -> Unit) {
        // Cancel any pending updates to prevent spamming the API
        sessionJob?.cancel()

        sessionJob = viewModelScope.launch {
            // If the user toggles multiple switches in the same second we only want to send
            // one request (first request will be cancelled by the second user interaction, ...)
            // since we only keep the latest we need to use a little bit of delay
            if (!updateRemote) delay(1000)

            // This is reached only if the job was not cancelled during the delay; a cancelled job
            // sends nothing and never calls onSessionUpdated.
            repository.apiClient.updateSetting("off_days", offDaysList)

            // Notify the caller that the update is complete
            onSessionUpdated()
        }
    }

    /**
     * Flow that emits a signal for every intent concerning the current user.
     *
     * @param intentSource Upstream flow of Intents.
     * @param doNotDisturbViewModel Reference to the ViewModel to verify the User ID.
     */
    private class IntentFlow(
        private val intentSource: Flow<Intent>,
        private val doNotDisturbViewModel: DoNotDisturbViewModel
    ) : Flow<Unit> {
        /**
         * Each collection subscribes to intentSource anew and forwards only the intents that pass
         * the filter.
         */
        override suspend fun collect(collector: FlowCollector<Unit>) {
            intentSource.collect(
                IntentFilterCollector(
                    collector,
                    doNotDisturbViewModel
                )
            )
        }
    }

    /**
     * Filters incoming intents to ensure they pertain to the currently logged-in user.
     * Only passes the signal if the [Intent] is a users update or contains the current
     * session's User ID.
     */
    private class IntentFilterCollector(
        private val collector: FlowCollector<Unit>,
        private val doNotDisturbViewModel: DoNotDisturbViewModel
    ) : FlowCollector<Intent> {
        override suspend fun emit(value: Intent) {
            // A missing extra yields -1, which is ignored for the users update action.
            val userId = value.getLongExtra("extras.user_id", -1)

            // The users update broadcast always triggers a refresh
            var updateCurrentUser = value.action == "/v3.9/users/update"

            // Other broadcasts only count when they carry the current user's id
            if (!updateCurrentUser) {
                // The session is read again for every intent, and a null session never triggers a
                // refresh.
                val session = doNotDisturbViewModel.session.session
                updateCurrentUser = session != null && session.id == userId
            }

            if (updateCurrentUser) {
                // The signal carries no data; the downstream refresh reads everything from the
                // session.
                collector.emit(Unit)
            }
        }
    }

    /**
     * Collector that reloads the state for every signal it receives.
     *
     * @param doNotDisturbViewModel Reference to the ViewModel to call [refreshState] on.
     */
    private class SessionRefreshCollector(
        private val doNotDisturbViewModel: DoNotDisturbViewModel
    ) : FlowCollector<Unit> {
        /**
         * This runs on the collecting coroutine; viewModelScope dispatches on the main thread,
         * which LiveData's value setter in refreshState requires.
         */
        override suspend fun emit(value: Unit) {
            doNotDisturbViewModel.refreshState()
        }
    }
}
