/*
 * Builds a fresh ActionsState in which each action stays listed and is visible when its title or
 * integration name contains the query, ignoring case.
 */
package com.zallano.viewmodel

fun filteredState(
    query: String,
    referenceActions: List<ActionsBottomSheetViewModel.ReferenceAction>,
    integrationActions: List<ActionsBottomSheetViewModel.IntegrationAction>,
): ActionsBottomSheetViewModel.ActionsState {
    val filteredReferenceActions = referenceActions.map { action ->
        action.copy(isVisible = action.title.contains(query, ignoreCase = true))
    }
    val filteredIntegrationActions = integrationActions.map { action ->
        action.copy(isVisible = action.integration.name.contains(query, ignoreCase = true))
    }

    // Passing new lists to the constructor makes hasActions and hasIntegrations recompute from the
    // new flags.
    return ActionsBottomSheetViewModel.ActionsState(query, filteredReferenceActions, filteredIntegrationActions)
}
