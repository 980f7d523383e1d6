/*
 * Dispatches an action model to its composable: submit actions become buttons, not-supported
 * actions show a text naming their type, and any other action falls through to UnknownElement.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.melnolor.adaptive_cardist.model.action.Action

@Composable
public fun RenderAction(
    action: Action.Base,
    onActionSubmit: (Action.Base, data: String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The else branch catches every Action.Base subtype not matched above.
    when (action) {
        is Action.Submit -> RenderSubmitAction(action, onActionSubmit, modifier)
        is Action.NotSupportedAction -> ThemedText(
            text = "Action not supported yet ${action.type}",
            modifier = modifier.wrapContentSize()
        )
        else -> UnknownElement(element = action)
    }
}
