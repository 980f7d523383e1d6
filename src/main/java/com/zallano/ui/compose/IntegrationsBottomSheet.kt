/*
 * Shows an integration's card response in a column topped by a drag handle, driven by the state
 * the view model publishes through LiveData. The main composable observes that state and
 * crossfades between a centered spinner, an error with a retry, and the rendered response. A data
 * state without a response asks the caller to dismiss instead of drawing anything. ResponseView
 * passes the response and both action handlers on to the card library's renderer.
 */
package com.zallano.ui.compose

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melnolor.adaptive_cardist.compose.ActionHandler
import com.melnolor.adaptive_cardist.compose.AdaptiveCardistResponse
import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse
import com.melnolor.adaptive_cardist.model.bridge.Bridge
import com.zallano.R
import com.zallano.integrations.AdaptiveCardistViewModel

@Composable
fun AdaptiveCardistBottomSheet(
    viewModel: AdaptiveCardistViewModel,
    height: Dp,
    actionHandler: ActionHandler,
    bridgeActionHandler: (bridge: Bridge.Base) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The content area gets 20 dp less than the given height, so a height of 400 dp caps the
    // scroll view and the response at 380 dp.
    val contentHeight = height - 20.dp

    Column (modifier.fillMaxWidth(), Arrangement.Top, Alignment.CenterHorizontally) {

        DragHandle()

        // State starts as Loading until the LiveData emits, so the spinner shows on first
        // composition.
        val state by viewModel.state.observeAsState(AdaptiveCardistViewModel.State.Loading)

        NestedScrollView(Modifier.heightIn(max = contentHeight).fillMaxSize()) {

            Crossfade(targetState = state) {
                if (it is AdaptiveCardistViewModel.State.Data) {
                    if (it.response == null) {
                        // Keyed on Unit, the effect calls onDismiss once when this branch enters
                        // composition rather than on every recomposition.
                        LaunchedEffect(Unit) {
                            onDismiss()
                        }
                    } else {
                        ResponseView(
                            it.response!!,
                            actionHandler = actionHandler,
                            bridgeActionHandler = bridgeActionHandler,
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(max = contentHeight)
                        )
                    }
                } else if (it is AdaptiveCardistViewModel.State.Error) {
                    // Falls back to a localized message when the error carries none; retry
                    // re-initializes the view model with its current integration.
                    IntegrationsError(
                        it.message ?: stringResource(R.string.error_loading_integration),
                        onRetry = { viewModel.initializeIntegration(viewModel.currentIntegration) },
                        modifier = Modifier.fillMaxHeight()
                    )
                } else if (it == AdaptiveCardistViewModel.State.Loading) {
                    // Any state that is not Data, Error or Loading renders nothing inside the
                    // crossfade.
                    LoadingView(Modifier
                        .fillMaxWidth()
                        .padding(top = 32.dp))
                }
            }
        }
    }
}

@Composable
fun LoadingView(
    modifier: Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
    }
}

@Composable
fun ResponseView(
    response: AdaptiveCardistResponse,
    actionHandler: ActionHandler,
    bridgeActionHandler: (bridge: Bridge.Base) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        // Card actions go to actionHandler and bridge actions to bridgeActionHandler, unchanged.
        AdaptiveCardistResponse(
            response,
            false,
            actionHandler = actionHandler,
            bridgeActionsHandler = bridgeActionHandler
        )
    }
}
