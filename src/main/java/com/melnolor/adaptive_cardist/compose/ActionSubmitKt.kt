/*
 * Renders a submit action as a Material button whose click reports the action with null data, and
 * colors the button from the host config according to the action's style.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.compose.extension.backgroundColorOf
import com.melnolor.adaptive_cardist.model.action.Action

@Composable
public fun RenderSubmitAction(
    submitAction: Action.Submit,
    onActionSubmit: (action: Action.Base, data: String?) -> Unit,
    modifier: Modifier = Modifier
) {
    val hostConfig = LocalHostConfig.current

    // An action without a style uses Material's default button colors.
    val buttonColors = submitAction.style?.let { style ->
        val buttonColor = hostConfig.backgroundColorOf(style) ?: MaterialTheme.colors.primary
        // Default and Positive take their content color from the configured background, and
        // Destructive always uses white. A null result falls back to contentColorFor the resolved
        // button color.
        val onButtonColor = when (style) {
            Action.Style.Default -> hostConfig.backgroundColorOf(style)?.let { contentColorFor(it) }
            Action.Style.Positive -> hostConfig.backgroundColorOf(style)?.let { contentColorFor(it) }
            Action.Style.Destructive -> Color.White
        } ?: contentColorFor(buttonColor)
        ButtonDefaults.buttonColors(
            backgroundColor = buttonColor,
            contentColor = onButtonColor
        )
    } ?: ButtonDefaults.buttonColors()

    Button(
        onClick = { onActionSubmit(submitAction, null) },
        modifier = modifier,
        colors = buttonColors
    ) {
        ThemedText(text = submitAction.title.orEmpty())
    }
}
