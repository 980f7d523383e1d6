/*
 * Attaches a click handler with a host-themed ripple to a composable, sending the action to
 * onAction when tapped.
 */
package com.melnolor.adaptive_cardist.compose.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.container.ContainerStyle
import com.melnolor.adaptive_cardist.model.type.Color

internal fun Modifier.clickableAction(
    base: Action.Base?,
    onAction: (Action.Base, String?) -> Unit,
    color: Color = Color.Accent,
    style: ContainerStyle = ContainerStyle.Accent
): Modifier = composed {
    // With no action the composed element adds nothing, so the modifier is a no-op; composed is
    // needed because the ripple color reads a composition local.
    base?.let {
        val hostConfig = LocalHostConfig.current
        clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = rememberRipple(
                bounded = true,
                color = hostConfig.foregroundColorOf(color, style = style)
            )
        ) {
            // The second argument is always null here.
            onAction(it, null)
        }
    } ?: this
}
