package app.toggleable

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Both callbacks depend on the current enabled state. While it is false, no press reaches
 * interactionSource and onClick never runs.
 */
internal suspend fun PointerInputScope.ToggleableGestures(
    checked: Boolean,
    interactionSource: MutableInteractionSource,
    pressState: MutableState<PressInteraction.Press?>,
    currentEnabled: State<() -> Boolean>,
    currentOnClick: State<() -> Unit>,
) {
    detectTapGestures(
        onPress = { offset ->
            if (currentEnabled.value()) {
                handlePressInteraction(offset, interactionSource, pressState, currentEnabled)
            }
        },
        onTap = {
            if (currentEnabled.value()) currentOnClick.value()
        }
    )
}
