/*
 * Records the new value of one input, then refreshes the error list with it.
 */
package prinomex.coroutines

import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.input.Input

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import prinomex.coroutines.PrinoMexViewModel.InputValue

internal suspend fun PrinoMexViewModel.updateInputCoroutine(value: Action.Data?, inputHolder: Input.Base) {
    // Only these five input kinds are tracked. An unset isRequired counts as not required, and any
    // other kind returns without any change.
    val input: InputValue? = when (inputHolder) {
        is Input.Text ->
            InputValue(inputHolder.id, value, inputHolder.isRequired == true)
        is Input.Date ->
            InputValue(inputHolder.id, value, inputHolder.isRequired == true)
        is Input.Time ->
            InputValue(inputHolder.id, value, inputHolder.isRequired == true)
        is Input.ChoiceSet ->
            InputValue(inputHolder.id, value, inputHolder.isRequired == true)
        is Input.Toggle ->
            InputValue(inputHolder.id, value, inputHolder.isRequired == true)
        else -> null
    }

    if (input == null) {
        return
    }

    // Replaces any earlier value for the same id while keeping its place in the map.
    inputs[input.id] = input
    withContext(Dispatchers.Default) {
        // The error list is read once and passed to updateMissingInputs as a snapshot.
        val current = inputsState.value
        withContext(Dispatchers.Default) {
            updateMissingInputs(current, input)
        }
    }
}
