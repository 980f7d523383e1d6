/*
 * Replaces the card response. An equal response is ignored; otherwise the inputs and errors are
 * reset, the auto-focus id is taken, and all inputs are registered on the default dispatcher.
 */
package prinomex.coroutines

import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PrinoMexViewModel.setResponseCoroutine(newResponse: AdaptiveCardistResponse) {
    if (response == newResponse) return
    response = newResponse
    inputs.clear()
    inputsState.value = emptyList()
    autoFocusId = newResponse.prinoMex?.autoFocusId
    val allInputs = newResponse.prinoMex?.allInputs
    withContext(Dispatchers.Default) {
        addInputs(allInputs)
    }
}
