/*
 * Draws a container element as a centered Box that can run a select action, with an optional
 * background image stretched to fill the Box behind a column of child elements. Each child gets
 * its spacing and optional horizontal separator first. It is then rendered through renderElement
 * with the same view model and callbacks, so input changes and action submissions reach the caller
 * unchanged.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.compose.extension.clickableAction
import com.melnolor.adaptive_cardist.compose.extension.defaultSpacingDp
import com.melnolor.adaptive_cardist.compose.extension.toVerticalArrangement
import com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.container.Container
import com.melnolor.adaptive_cardist.model.input.Input

@Composable
fun renderContainer(
  container: Container,
  viewModel: PrinoMexViewModel,
  modifier: Modifier = Modifier,
  onInputChange: (Action.Data, Input.Base) -> Unit,
  onActionSubmit: (Action.Base, String?) -> Unit
) {
  val hostConfig = LocalHostConfig.current
  // The minimum column height comes from minHeightValue in dp, or the host config's default
  // spacing when it is null; for example, a value of 80 gives 80.dp.
  val height =
    container.minHeightValue?.toFloat()?.dp
      ?: hostConfig.defaultSpacingDp()

  // Clipping is on when shouldBleed is null or true; only an explicit false lets content draw past
  // the Box.
  Box(
    modifier = modifier
      .clickableAction(container.selectAction, onActionSubmit)
      .graphicsLayer(clip = container.shouldBleed != false),
    contentAlignment = Alignment.Center
  ) {
    container.backgroundImage?.let { background ->
      renderBackground(background, Modifier.matchParentSize())
    }
    // The Column reuses the incoming modifier, so the caller's modifiers apply here as well as on
    // the Box; requiredHeightIn sets only a lower bound, and a missing alignment falls back to
    // Top.
    Column(
      modifier = modifier.requiredHeightIn(height),
      verticalArrangement = container.verticalContentAlignment?.toVerticalArrangement()
        ?: Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // Null items render an empty column.
      container.items?.forEachIndexed { index, element ->
        spacingWithSeparator(
          element.spacing, index = index,
          separator = element.separator,
          orientation = Separator.Orientation.Horizontal
        )
        renderElement(
          element = element,
          viewModel = viewModel,
          onInputChange = onInputChange,
          onActionSubmit = onActionSubmit,
          modifier = modifier
        )
      }
    }
  }
}
