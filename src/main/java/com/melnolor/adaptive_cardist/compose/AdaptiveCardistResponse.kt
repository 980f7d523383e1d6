/*
 * Renders an AdaptiveCardistResponse through a PrinoMexViewModel taken from the current
 * ViewModelStoreOwner, which receives the response, input changes and submits. Whenever the
 * response changes, its bridge actions are dispatched once and the view model's action flow is
 * forwarded to the latest action handler. The card renders only when prinoMex is present, with the
 * Glide request manager and host config provided as composition locals.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel
import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse
import com.melnolor.adaptive_cardist.model.bridge.Bridge
import com.melnolor.adaptive_cardist.model.config.HostConfig
import com.google.accompanist.glide.LocalRequestManager

@Composable
fun AdaptiveCardistResponse(
    response: AdaptiveCardistResponse,
    scrollable: Boolean = true,
    actionHandler: ActionHandler? = null,
    bridgeActionsHandler: ((Bridge.Base) -> Unit)? = null,
    hostConfig: HostConfig = AdaptiveCardist.hostConfig
) {
    // Throws with this message when no ViewModelStoreOwner is in composition.
    val viewModel = viewModel<PrinoMexViewModel>(
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
    )
    // Lets the long-lived collector below reach the newest handler without restarting the effect.
    val currentActionHandler by rememberUpdatedState(actionHandler)
    LaunchedEffect(response) {
        viewModel.setResponse(response)
        response.bridgeActions?.forEach { bridge -> bridgeActionsHandler?.invoke(bridge) }
        // collect suspends until a new response cancels the effect, so it must run after the setup
        // steps.
        viewModel.actionsFlow.collect { action ->
            currentActionHandler?.handleAction(action)
        }
    }
    if (response.prinoMex != null) {
        CompositionLocalProvider(
            LocalRequestManager provides AdaptiveCardist.glideRequestManager.get(),
            LocalHostConfig provides hostConfig
        ) {
            PrinoMex(
                card = requireNotNull(response.prinoMex),
                viewModel = viewModel,
                onInputChange = { data, input -> viewModel.updateInput(data, input) },
                onActionSubmit = { actions, inputs -> viewModel.submit(actions, inputs) },
                scrollable = scrollable
            )
        }
    }
}
