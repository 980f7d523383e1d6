/*
 * Drives a sheet that loads and submits an adaptive card for one integration and reports progress
 * as a Loading, Data or Error state through LiveData. Callers set delegate and the id fields
 * before the first load, because both coroutines build request user info from them once and cache
 * it. initializeIntegration resets to Loading and replaces any earlier load, while
 * submitIntegrationAction runs on its own and publishes the card the delegate returns.
 */
package com.zallano.integrations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse
import com.melnolor.adaptive_cardist.model.action.Action
import com.zallano.integrations.model.Integration
import com.zallano.integrations.model.IntegrationRequestUserInfo
import com.zallano.ui.fragments.delegates.AdaptiveCardistContextDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdaptiveCardistViewModel : ViewModel() {
    sealed class State {
        object Loading : State()
        /**
         * Built here only from a non-null delegate result; a null result becomes Error.fallback
         * instead.
         */
        data class Data(val value: AdaptiveCardistResponse?) : State() {
            /** The sheet's content reads the card under this name. */
            val response: AdaptiveCardistResponse? = value
        }
        data class Error(val message: String? = null) : State() {
            companion object {
                /**
                 * One shared message-less instance, used for every failed fetch and submit in this
                 * class.
                 */
                val fallback = Error()
            }
        }
    }

    private val mutableState = MutableLiveData<State>(State.Loading)
    val state: LiveData<State>
        get() = mutableState

    /**
     * Only the load coroutine is kept, so a new initializeIntegration cancels the previous load;
     * submit coroutines are not stored.
     */
    private var job: Job? = null
    var userInfo: IntegrationRequestUserInfo? = null
    var integration: Integration? = null

    /** The integration the sheet shows (its retry reloads it); set by initializeIntegration. */
    val currentIntegration: Integration get() = requireNotNull(integration)

    /**
     * Must be assigned before any load or submit, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: AdaptiveCardistContextDelegate

    var isGuest: Boolean = false
    /**
     * The -1 defaults reach the delegate unchanged if not assigned before the first
     * createUserInfo.
     */
    var teamId: Long = -1L
    var userId: Long = -1L
    var channelId: Long? = null
    var threadId: Long? = null
    var messageId: Long? = null

    /**
     * Once cached in userInfo, the result is reused by later loads and submits, so id changes made
     * afterwards are not picked up.
     */
    suspend fun createUserInfo(): IntegrationRequestUserInfo {
        return withContext(Dispatchers.Default) {
            delegate.createUserInfo(
                workspaceId = teamId,
                userId = userId,
                conversationId = channelId,
                postId = threadId,
                channelId = messageId,
                isLightTheme = isGuest,
            )
        }.also { userInfo = it }
    }

    fun initializeIntegration(integration: Integration) {
        this.integration = integration
        mutableState.value = State.Loading
        job?.cancel()
        job = viewModelScope.launch {
            val userInfo = userInfo ?: createUserInfo()
            val state = withContext(Dispatchers.IO) {
                delegate.fetch(integration, userInfo)
            }?.let(State::Data) ?: State.Error.fallback
            // If this load was cancelled during the fetch, it stops here so an older result cannot
            // replace a newer load's state.
            ensureActive()
            mutableState.value = state
        }
    }

    fun submitIntegrationAction(
        integration: Integration,
        action: String,
        submitAction: Action.Submit
    ) {
        viewModelScope.launch {
            val userInfo = userInfo ?: createUserInfo()
            // Text data is sent under the action name, so action "ok" with text "yes" gives
            // {ok=yes}.
            val values = when (val data = submitAction.data) {
                null -> emptyMap()
                is Action.Data.Properties -> data.value
                is Action.Data.Text -> mapOf(action to data.value)
            }
            val state = withContext(Dispatchers.IO) {
                delegate.executeSubmitAction(
                    integration = integration,
                    userInfo = userInfo,
                    action = action,
                    data = values
                )
            }?.let(State::Data) ?: State.Error.fallback
            ensureActive()
            mutableState.postValue(state)
        }
    }
}
