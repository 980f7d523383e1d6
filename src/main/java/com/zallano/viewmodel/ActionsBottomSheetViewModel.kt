/*
 * Builds the actions shown in an actions bottom sheet, namely three fixed reference actions plus
 * integration actions, and publishes them as state with a visibility flag per action. Callers
 * drive it through filter with the typed query and through the two select methods, which emit a
 * one-shot ActionResult. When a workspace id is present, a collector replaces the integration list
 * once that workspace's integrations are fetched, then reruns filter with the current query. Every
 * state change replaces the whole ActionsState held in mutableState.
 */
package com.zallano.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.melnolor.androist.viewmodel.LiveEvent
import com.melnolor.androist.viewmodel.MutableLiveEvent
import com.zallano.R
import com.zallano.Twist
import com.zallano.integrations.model.Integration
import com.zallano.integrations.model.DEFAULT
import com.zallano.model.ReferenceType
import com.zallano.ui.fragments.dialogs.ActionsBottomSheetFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class ActionsBottomSheetViewModel(application: Application, savedState: SavedStateHandle) : AndroidViewModel(application) {
    val referenceActions: List<ReferenceAction>
    /**
     * This is a var because it starts with only the default integration and is replaced by the
     * fetched workspace integrations.
     */
    var integrationActions: List<IntegrationAction>

    val mutableState: MutableStateFlow<ActionsState>
    val state: Flow<ActionsState>

    val mutableActionResult: MutableLiveEvent<ActionsBottomSheetFragment.ActionResult>
    val actionResult: LiveEvent<ActionsBottomSheetFragment.ActionResult>

    /**
     * Holds the latest filter coroutine so the next filter call can cancel it before starting its
     * own.
     */
    var job: Job? = null

    init {
        referenceActions = listOf(
            ReferenceAction(application.getString(R.string.reference_user_title), ReferenceType.USER),
            ReferenceAction(application.getString(R.string.reference_channel_title), ReferenceType.CHANNEL),
            ReferenceAction(application.getString(R.string.reference_post_title), ReferenceType.POST),
        )

        integrationActions = listOf(
            IntegrationAction(Integration.DEFAULT),
        )

        // Starts with an empty query and every action visible, because isVisible defaults to true.
        mutableState = MutableStateFlow(ActionsState(query = "", referenceActions, integrationActions))
        state = mutableState

        mutableActionResult = MutableLiveEvent()
        actionResult = mutableActionResult

        // The sheet's workspace (its "actions_bottom_sheet:workspace_id" argument): its integrations, once fetched, are the
        // ones listed.
        savedState.get<Long>("actions_bottom_sheet:workspace_id")?.let { workspaceId ->
            val integrationsManager = (application as Twist).integrationsManager
            // The fetch is started before collecting; emissions for other workspaces or unfinished
            // states are skipped by the cast below.
            integrationsManager.fetchIntegrationsForWorkspace(workspaceId)
            viewModelScope.launch {
                // The collector runs as long as viewModelScope does, so every Fetched emission for
                // this workspace replaces the list again.
                integrationsManager.integrationsState.collect { states ->
                    val fetched = states[workspaceId] as? IntegrationsManager.IntegrationsState.Fetched ?: return@collect
                    integrationActions = fetched.integrations.map { IntegrationAction(it) }.toList()
                    // Reapplies the current query so new integrations get the same visibility as
                    // the rest, e.g. with query "ji" an integration whose name lacks it stays
                    // hidden.
                    filter(mutableState.value.query)
                }
            }
        }
    }

    /**
     * Keeps every action and marks visible those whose title contains [query], ignoring case; a
     * newer query cancels the filtering of an older one.
     */
    fun filter(query: String) {
        // With the prompt cancellation of withContext, a cancelled older job does not assign its
        // result after a newer query.
        job?.cancel()
        job = viewModelScope.launch {
            // Reads referenceActions and integrationActions as they are when this block runs, not
            // when filter was called.
            mutableState.value = withContext(Dispatchers.Default) {
                ActionsState(
                    query,
                    referenceActions.map { it.copy(isVisible = it.title.contains(query, ignoreCase = true)) },
                    integrationActions.map { it.copy(isVisible = it.integration.name.contains(query, ignoreCase = true)) },
                )
            }
        }
    }

    fun selectIntegration(integration: IntegrationAction) {
        // The result carries only the integration; selectReference below passes only the reference
        // type through the named argument.
        mutableActionResult.l(ActionsBottomSheetFragment.ActionResult(integration.integration))
    }

    fun selectReference(reference: ReferenceAction) {
        mutableActionResult.l(ActionsBottomSheetFragment.ActionResult(referenceType = reference.type))
    }

    /**
     * hasActions and hasIntegrations are computed from the lists at construction; copy() keeps the
     * old flags unless they are passed.
     */
    data class ActionsState(
        val query: String = "",
        val referenceActions: List<ReferenceAction> = emptyList(),
        val integrations: List<IntegrationAction> = emptyList(),
        val hasActions: Boolean = referenceActions.any { it.isVisible },
        val hasIntegrations: Boolean = integrations.any { it.isVisible },
    ) {
        // True only when no reference and no integration is visible, e.g. a query that matches no
        // title and no name.
        val isEmpty: Boolean = !hasIntegrations && !hasActions
    }

    /**
     * isVisible defaults to true, so an unfiltered list shows every action.
     */
    data class ReferenceAction(val title: String, val type: ReferenceType, val isVisible: Boolean = true)

    data class IntegrationAction(val integration: Integration, val isVisible: Boolean = true)
}
