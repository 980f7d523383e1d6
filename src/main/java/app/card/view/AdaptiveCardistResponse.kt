/*
 * Renders a card response in Compose. It gets a view model from the current store owner, collects
 * the configuration flows as state, and starts an effect keyed on the response. That effect
 * processes the response, passes bridge actions to the listener, then collects action events. The
 * card is drawn only when the response carries one, with the image loader and configuration values
 * supplied as composition locals for nested composables.
 */
package app.card.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.config.ProviderHolder
import prinomex.coroutines.PrinoMexViewModel
import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse
import com.melnolor.adaptive_cardist.model.bridge.Bridge
import imageloading.ImageLoaderLocals

@Composable
fun AdaptiveCardistResponse(
    response: AdaptiveCardistResponse,
    showCard: Boolean = true,
    actionListener: ActionListener? = null,
    bridgeListener: ((Bridge.Base) -> Unit)? = null
) {
    // Throws IllegalStateException when composed without a ViewModelStoreOwner in scope.
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }

    val viewModel: PrinoMexViewModel = viewModel(owner)
    // The holder's current value is the initial state, so the first frame has a config before the
    // flow emits.
    val hostConfig by GlideHolder.instance.hostConfigFlow.collectAsState(GlideHolder.instance.hostConfig)
    val cardConfig by GlideHolder.instance.cardConfigFlow.collectAsState(GlideHolder.instance.cardConfig)
    val emojiData by GlideHolder.instance.emojiDataFlow.collectAsState(GlideHolder.instance.emojiData)
    val glideRequestManager = GlideHolder.glideRequestManager.get()
    // A new response cancels the running effect and reruns all three steps.
    LaunchedEffect(response) {
        viewModel.processResponse(response)
        response.bridgeActions?.forEach { action -> bridgeListener?.invoke(action) }
        // collect suspends until the flow completes or the effect is cancelled, so steps placed
        // after it would be delayed.
        viewModel.actionEventsFlow.collect(ActionCollector(actionListener))
    }

    if (response.prinoMex != null) {
        CompositionLocalProvider(
            ImageLoaderLocals.requestManager provides glideRequestManager,
            ProviderHolder.hostConfig provides hostConfig,
            ProviderHolder.cardConfig provides cardConfig,
            ProviderHolder.emojiData provides emojiData,
        ) {
            PrinoMex(
                card = requireNotNull(response.prinoMex),
                viewModel = viewModel,
                inputChangeHandler = InputChangeHandler(viewModel),
                actionLauncher = ActionLauncher(viewModel),
                showCard = showCard
            )
        }
    }
}
