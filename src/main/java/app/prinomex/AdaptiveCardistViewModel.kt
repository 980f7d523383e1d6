/*
 * Holds the loading state of one integration's adaptive card for the UI. loadIntegration publishes
 * Loading, then runs a coroutine that builds user info once and caches it. It fetches the card
 * through the delegate off the main thread and publishes either Data or a generic Error.
 */
package app.prinomex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallano.ui.fragments.delegates.AdaptiveCardistContextDelegate
import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse
import com.zallano.integrations.model.Integration
import com.zallano.integrations.model.IntegrationRequestUserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdaptiveCardistViewModel: ViewModel() {
    private var startTime: Long? = null
    private var endTime: Long? = null
    private var deadline: Long? = null
    private var lastEventTime: Long = -1
    private var lastSyncTime: Long = -1

    private var autoRefresh = false
    private var userInfo: IntegrationRequestUserInfo? = null
    private var integration: Integration? = null
    private var loadJob: Job? = null

    private val mutableState = MutableLiveData<State>(State.Loading)
    val state: LiveData<State> = mutableState

    /**
     * Must be assigned before loadIntegration runs, or the first delegate access throws.
     */
    lateinit var delegate: AdaptiveCardistContextDelegate

    sealed class State {
        object Loading: State()
        data class Error(val message: String? = null): State() {
            companion object {
                val GENERIC = Error()
            }
        }
        data class Data(val value: AdaptiveCardistResponse?): State()
    }

    fun loadIntegration(integration: Integration) {
        this.integration = integration
        mutableState.value = State.Loading

        // Only the newest load may publish. The previous job is cancelled so its late result
        // cannot overwrite this one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            var newState: State? = null
            // Built on the first load only; later loads reuse the cached value even if the time
            // fields change.
            val info = userInfo ?: fetchUserInfo()
            val response = withContext(Dispatchers.Default) { delegate.fetch(integration, info) }
            if (response != null) {
                newState = State.Data(response)
            }
            // Throws CancellationException if this job was cancelled during the fetch, so a
            // superseded load never sets state.
            ensureActive()
            // A null response maps to the shared GENERIC error, whose message is null.
            mutableState.value = newState ?: State.Error.GENERIC
        }
    }

    private suspend fun fetchUserInfo(): IntegrationRequestUserInfo {
        return withContext(Dispatchers.IO) {
            delegate.createUserInfo(lastSyncTime, lastEventTime, startTime, endTime, deadline, autoRefresh)
        }.also { newInfo ->
            userInfo = newInfo
        }
    }
}
