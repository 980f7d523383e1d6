/*
 * Holds the state of one rendered card: the current response, the id to focus, the latest value of
 * each input, the inputs shown in error, and a stream of actions for the UI. The coroutine
 * extension functions in this package write these fields. Observers read errors through
 * observeInputHasError and actions through actionEventsFlow.
 */
package prinomex.coroutines

import androidx.lifecycle.ViewModel

import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse
import com.melnolor.adaptive_cardist.model.action.Action

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import util.hasContent

class PrinoMexViewModel : ViewModel() {

    data class InputValue(
        val id: String,
        val value: Action.Data?,
        val isRequired: Boolean
    ) {
        // True when no value was entered or the entered value has no content.
        fun isValueEmpty(): Boolean {
            return value == null || !value.hasContent()
        }
    }

    var response: AdaptiveCardistResponse? = null
        get() = field
        set(value) {
            field = value
        }

    var autoFocusId: String? = null
        get() = field
        set(value) {
            field = value
        }

    /**
     * Keyed by input id. Insertion order is kept, so submit builds its data in the order the
     * inputs were first added.
     */
    val inputs: MutableMap<String, InputValue> = LinkedHashMap()

    /**
     * Holds the inputs currently in an error state. observeInputHasError matches entries by id
     * only.
     */
    val inputsState: MutableStateFlow<Collection<InputValue>> = MutableStateFlow(emptyList())

    /**
     * Has no replay or buffer, so emit suspends until each current collector takes the action, and
     * the action is lost when no one is collecting.
     */
    val actionEvents: MutableSharedFlow<Action.Base> = MutableSharedFlow()

    val actionEventsFlow: Flow<Action.Base> = actionEvents

    var scope: Job? = null
        get() = field
        set(value) {
            field = value
        }

    // Emits whether the input with the given id is among the inputs currently in an error state.
    fun observeInputHasError(id: String): Flow<Boolean> {
        class InputErrorFlow(val source: Flow<Collection<InputValue>>, val id: String) : Flow<Boolean> {
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                source.collect(object : FlowCollector<Collection<InputValue>> {
                    override suspend fun emit(value: Collection<InputValue>) {
                        // Maps each emitted error list to true if any entry has this id. The same
                        // Boolean can be emitted again whenever the list changes.
                        collector.emit(value.any { it.id == id })
                    }
                })
            }
        }
        return InputErrorFlow(this.inputsState, id)
    }
}
