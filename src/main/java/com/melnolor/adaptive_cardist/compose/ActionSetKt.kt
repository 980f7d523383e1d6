/*
 * Lays out an action set's buttons in a row or a column, chosen by the host config's action
 * orientation, and maps the configured alignment onto the main-axis arrangement and the cross-axis
 * alignment. RenderActionButtons then emits a spacer before each action and renders the action
 * through RenderAction, passing the submit callback down unchanged. With Stretch alignment, every
 * button gets an equal weight, so the buttons share the main axis.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.config.ContainerAlignment
import com.melnolor.adaptive_cardist.model.config.ContainerOrientation
import com.melnolor.adaptive_cardist.model.container.ActionSet

@Composable
public fun RenderActionSet(
    actionSet: ActionSet,
    onActionSubmit: (action: Action.Base, data: String?) -> Unit,
    modifier: Modifier = Modifier
) {
    val hostConfig = LocalHostConfig.current

    // One alignment value drives both the arrangement and the cross-axis alignment, so in a Row
    // only Right and Center move buttons horizontally, and only Top and Bottom move them
    // vertically.
    when (hostConfig.actions.orientation) {
        ContainerOrientation.Horizontal -> Row(
            modifier = modifier.height(IntrinsicSize.Max),
            horizontalArrangement = when (hostConfig.actions.alignment) {
                ContainerAlignment.Right -> Arrangement.End
                ContainerAlignment.Center -> Arrangement.Center
                else -> Arrangement.Start
            },
            verticalAlignment = when (hostConfig.actions.alignment) {
                ContainerAlignment.Top -> Alignment.Top
                ContainerAlignment.Bottom -> Alignment.Bottom
                else -> Alignment.CenterVertically
            }
        ) {
            // Weight 1f on each button splits the row width evenly; for example, three actions
            // each get one third.
            val containerModifier = when (hostConfig.actions.alignment) {
                ContainerAlignment.Stretch -> Modifier.weight(1f)
                else -> Modifier
            }
            RenderActionButtons(actionSet, onActionSubmit, modifier = containerModifier)
        }
        ContainerOrientation.Vertical -> Column(
            modifier = modifier.height(IntrinsicSize.Max),
            verticalArrangement = when (hostConfig.actions.alignment) {
                ContainerAlignment.Top -> Arrangement.Top
                ContainerAlignment.Bottom -> Arrangement.Bottom
                else -> Arrangement.Center
            },
            horizontalAlignment = when (hostConfig.actions.alignment) {
                ContainerAlignment.Right -> Alignment.End
                ContainerAlignment.Center -> Alignment.CenterHorizontally
                else -> Alignment.Start
            }
        ) {
            // With Stretch, each button takes an equal share of the column's height. Otherwise
            // wrapContentWidth keeps each button at its own width, anchored to the start.
            val containerModifier = when (hostConfig.actions.alignment) {
                ContainerAlignment.Stretch -> Modifier.weight(1f, true)
                else -> Modifier.wrapContentWidth(Alignment.Start)
            }
            RenderActionButtons(actionSet, onActionSubmit, modifier = containerModifier)
        }
    }
}

@Composable
public fun RenderActionButtons(
    actionSet: ActionSet,
    onActionSubmit: (action: Action.Base, data: String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    val hostConfig = LocalHostConfig.current
    // Spacing is emitted before every action, the first included, and gets the action's index as
    // separatorSize.
    actionSet.actions.forEachIndexed { index, action ->
        Spacing(
            hostConfig.actions.buttonSpacing.dp,
            separatorSize = index
        )

        RenderAction(action, onActionSubmit, modifier)
    }
}
