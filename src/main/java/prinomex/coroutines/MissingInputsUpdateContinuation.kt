/*
 * Removes an input from the view model's list once the target with the same id has a value that
 * CommonUtils.hasContent accepts, emitting a new list without it; otherwise nothing is emitted.
 */
package prinomex.coroutines

import androidx.compose.runtime.toMutableStateList
import app.util3.CommonUtils

class MissingInputsUpdateContinuation(
    private val items: Collection<PrinoMexViewModel.InputValue>,
    private val target: PrinoMexViewModel.InputValue,
    private val viewModel: PrinoMexViewModel
) {
    suspend operator fun invoke() {
        val match = this.items.find {
            it.id == this.target.id
        }
        val value = this.target.value
        if (value != null && CommonUtils.hasContent(value) && match != null) {
            val mutable = this.items.toMutableStateList()
            mutable.remove(match)
            this.viewModel.inputsState.emit(mutable)
        }
    }
}
