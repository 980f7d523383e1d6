/*
 * Holds the state behind an interactive card: the current response, the latest value of each input
 * keyed by id, the inputs flagged with errors, and a stream of actions for the UI to handle.
 * setResponse resets everything when a different response arrives and seeds inputs from their
 * defaults. updateInput then replaces entries as the user edits and clears an input's error once
 * it holds a value. submit passes non-submit actions straight through, while submit actions get
 * input values merged into their data and are checked against required inputs before they are
 * emitted.
 */
package com.melnolor.adaptive_cardist.compose.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melnolor.adaptive_cardist.compose.extension.hasValue
import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.input.defaultFormatValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class PrinoMexViewModel : ViewModel() {

    var response: AdaptiveCardistResponse? = null
    var job: Job? = null

    /**
     * Keyed by input id; entries are replaced whole, never mutated, so the latest write for an id
     * wins.
     */
    val inputs: MutableMap<String, InputValue> = ConcurrentHashMap()
    /**
     * Holds InputValue snapshots taken when an error was raised, not the live entries of inputs.
     */
    val inputErrors = MutableStateFlow<Collection<InputValue>>(listOf())
    var autoFocusId: String? = null

    private val actions = MutableSharedFlow<Action.Base>()
    /**
     * The shared flow has no replay, so actions emitted while nothing collects are not delivered
     * to later collectors.
     */
    val actionsFlow: Flow<Action.Base> = actions

    data class InputValue(
        val id: String,
        val value: Action.Data?,
        val isRequired: Boolean,
    ) {
        /**
         * True when there is no data or hasValue reports none; it ignores isRequired, so callers
         * check both.
         */
        val isMissing: Boolean
            get() = value == null || !value.hasValue()
    }

    /**
     * Emits true while an entry with this id is in inputErrors, re-evaluated on every new error
     * collection.
     */
    fun subscribeToInputHasError(id: String): Flow<Boolean> =
        inputErrors.map { values ->
            values.firstOrNull { it.id == id } != null
        }

    suspend fun setResponse(response: AdaptiveCardistResponse) {
        withContext(Dispatchers.Default) {
            // Uses equals, so passing an equal response again keeps the current inputs and errors
            // untouched.
            if (this@PrinoMexViewModel.response != response) {
                this@PrinoMexViewModel.response = response
                inputs.clear()
                inputErrors.value = listOf()
                autoFocusId = response.prinoMex?.autoFocusId

                // Inputs with a default value are registered with that value up front.
                registerInputs(response.prinoMex?.allInputs)
            }
        }
    }

    private suspend fun registerInputs(allInputs: Collection<Input.Base>?) {
        withContext(Dispatchers.Default) {
            // Runs in a new coroutine of viewModelScope rather than a child of this withContext,
            // so registerInputs and setResponse can return before inputs are filled.
            viewModelScope.launch {
                // Text inputs start with no value whatever their default. Time and Date defaults
                // go through defaultFormatValue and ChoiceSet values are used as given, each
                // wrapped in Properties keyed by the input's own id. Other input kinds are never
                // registered, so they never take part in required checks.
                allInputs?.forEach { element ->
                    when (element) {
                        is Input.Text ->
                            inputs[element.id] =
                                InputValue(
                                    element.id,
                                    null,
                                    element.isRequired == true
                                )

                        is Input.Time ->
                            inputs[element.id] =
                                InputValue(
                                    element.id,
                                    element.time?.let {
                                        Action.Data.Properties(
                                            mapOf(
                                                element.id to it.defaultFormatValue
                                            )
                                        )
                                    },
                                    element.isRequired == true
                                )

                        is Input.Date ->
                            inputs[element.id] =
                                InputValue(
                                    element.id,
                                    element.date?.let {
                                        Action.Data.Properties(
                                            mapOf(
                                                element.id to it.defaultFormatValue
                                            )
                                        )
                                    },
                                    element.isRequired == true
                                )

                        is Input.ChoiceSet -> {
                            inputs[element.id] =
                                InputValue(
                                    element.id,
                                    element.value?.let { Action.Data.Properties(mapOf(element.id to it)) },
                                    element.isRequired == true
                                )
                        }
                        else -> { // no-op
                        }
                    }
                }
            }
        }
    }

    /**
     * Only Submit actions get input merging and validation; any other action is emitted unchanged.
     */
    fun submit(action: Action.Base, inputId: String?) {
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                when (action) {
                    is Action.Submit -> submitAction(action, inputId)
                    else -> actions.emit(action)
                }
            }
        }
    }

    private suspend fun submitAction(action: Action.Submit, inputId: String?) {
        withContext(Dispatchers.Default) {
            // Add inputs to payload
            var data: Action.Data? = action.data
            // Properties contribute all their entries, Text contributes id to text, and inputs
            // without data add nothing. toMap keeps the last pair for a repeated key, and an empty
            // result becomes null.
            val inputValues = inputs.values.mapNotNull {
                when (val value = it.value) {
                    is Action.Data.Properties -> value.value.map {
                        it.key to it.value
                    }

                    is Action.Data.Text -> listOf(it.id to value.value)

                    null -> null
                }
            }.flatten().toMap().ifEmpty { null }
            // Example with inputs giving {name=Ann}: action Properties {op=save, name=x} yield
            // {name=x, op=save} because action keys are written last; action Text go yields
            // {name=Ann, default=go}; no action data yields {name=Ann}.
            data = when (val currentData = data) {
                is Action.Data.Properties -> {
                    val mutableInputs = inputValues?.toMutableMap() ?: mutableMapOf()
                    currentData.value.forEach {
                        mutableInputs[it.key] = it.value
                    }
                    // Yields null rather than an empty Properties when neither side had entries.
                    Action.Data.Properties(mutableInputs).takeIf { mutableInputs.isNotEmpty() }
                }

                is Action.Data.Text -> {
                    // Without input values the original Text data is kept as is.
                    inputValues?.let {
                        Action.Data.Properties(
                            it.toMutableMap().apply {
                                put("default", currentData.value)
                            }
                        )
                    } ?: currentData
                }

                null -> inputValues?.let { Action.Data.Properties(inputValues) }
            }

            val resolvedAction = action.copy(data = data)
            // Determine if we need to do any input validation
            if (action.associatedInputs == Action.Submit.AssociateInputs.None) {
                // With associatedInputs set to None the action is emitted without any required
                // check.
                actions.emit(resolvedAction)
            } else if (inputId != null && inputs.containsKey(inputId) &&
                inputs[inputId]!!.isRequired &&
                inputs[inputId]!!.isMissing
            ) {
                // When one input is validated, only that input's error entry is refreshed and the
                // action is not emitted; errors for other inputs are kept.
                inputErrors.value =
                    inputErrors.value.filterNot { it.id == inputId } + inputs[inputId]!!
            } else if (inputId == null &&
                inputs.values.any { it.isRequired && it.isMissing }
            ) {
                // With no input id, every required input is checked, and if any is missing all
                // missing ones are flagged instead of emitting.
                notifyMissingInputs()
            } else {
                ensureActive()
                // Also reached when a given inputId is unknown or satisfied, even if other
                // required inputs are still missing.
                actions.emit(resolvedAction)
            }
        }
    }

    private suspend fun notifyMissingInputs() {
        withContext(Dispatchers.Default) {
            val missingInputValues =
                inputs.filterValues { it.isRequired && it.isMissing }.values
            ensureActive()
            // Replaces the whole error collection, dropping errors for inputs that are no longer
            // missing.
            inputErrors.value = missingInputValues
        }
    }

    fun updateInput(data: Action.Data?, input: Input.Base) {
        viewModelScope.launch {
            // Only the four registered kinds are tracked; any other input gives null and is
            // ignored.
            val value = when (input) {
                is Input.Text -> InputValue(
                    input.id,
                    data,
                    input.isRequired == true
                )

                is Input.Date -> InputValue(
                    input.id,
                    data,
                    input.isRequired == true
                )

                is Input.Time -> InputValue(
                    input.id,
                    data,
                    input.isRequired == true
                )

                is Input.ChoiceSet -> InputValue(
                    input.id,
                    data,
                    input.isRequired == true
                )

                else -> null
            }

            if (value != null) {
                inputs[value.id] = value
                withContext(Dispatchers.Default) {
                    // Editing can only remove an error here; a required input cleared again is
                    // flagged only by a later submit.
                    updateMissingInputsIfPresent(inputErrors.value, value)
                }
            }
        }
    }

    private suspend fun updateMissingInputsIfPresent(
        currentErrors: Collection<InputValue>,
        value: InputValue,
    ) {
        withContext(Dispatchers.Default) {
            val previousInputError = currentErrors.firstOrNull { it.id == value.id }

            if (
                value.value != null &&
                value.value.hasValue() &&
                previousInputError != null
            ) {
                // Builds a new list without the old entry so the state flow receives a different
                // collection.
                val filteredValues =
                    mutableStateListOf<InputValue>().apply {
                        addAll(currentErrors)
                        remove(previousInputError)
                    }

                inputErrors.emit(filteredValues)
            }
        }
    }
}
