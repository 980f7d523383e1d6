/*
 * Sends an action to actionEvents, checking required inputs first when it is a Submit action.
 */
package prinomex.coroutines

import com.melnolor.adaptive_cardist.model.action.Action

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal suspend fun PrinoMexViewModel.submitCoroutine(
    action: Action.Base,
    sourceId: String?
) {
    withContext(Dispatchers.Default) {
        when (action) {
            is Action.Submit -> {
                withContext(Dispatchers.Default) {
                    // Properties entries are merged under their own keys and Text values under the
                    // input id. Other kinds are skipped, and a later duplicate key overwrites an
                    // earlier one.
                    val data = mutableMapOf<String, Any?>()
                    for (input in inputs.values) {
                        val value = input.value
                        when (value) {
                            is Action.Data.Properties -> {
                                for ((key, value) in value.value) {
                                    data[key] = value
                                }
                            }
                            is Action.Data.Text -> {
                                data[input.id] = value.value
                            }
                            else -> { }
                        }
                    }
                    // An empty map becomes null, so a submit with no entered values carries no
                    // data.
                    val submitAction = action.copy(data = if (data.isNotEmpty()) data else null)

                    // With no associated inputs, the action is sent without any required-field
                    // check.
                    if (action.associatedInputs == Action.Submit.AssociateInputs.None) {
                        actionEvents.emit(submitAction)
                        return@withContext
                    }

                    val sourceInput = sourceId?.let { inputs[it] }
                    // A required source input with no content is appended to the error list and
                    // blocks the submit, so nothing is emitted.
                    if (sourceInput != null && sourceInput.isRequired && sourceInput.isValueEmpty()) {
                        inputsState.value = inputsState.value.plus(sourceInput)
                        return@withContext
                    }

                    // Only a submit with no source id checks every input. With a source id, other
                    // required inputs are not checked here.
                    if (sourceId == null) {
                        if (inputs.values.any { it.isRequired && it.isValueEmpty() }) {
                            withContext(Dispatchers.Default) {
                                showInputErrors()
                            }
                            return@withContext
                        }
                    }

                    // Throws if the coroutine was cancelled, so no action is emitted after
                    // cancellation.
                    ensureActive()
                    actionEvents.emit(submitAction)
                }
            }
            else -> actionEvents.emit(action)
        }
    }
}
