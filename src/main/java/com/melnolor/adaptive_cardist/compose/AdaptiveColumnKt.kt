/*
 * Lays out one card column as a vertical stack. The column's vertical alignment picks the Compose
 * arrangement, its selectAction makes the whole stack clickable through the passed modifier, and
 * renderElement draws each item after that item's spacing and separator. The column's own width
 * setting becomes a modifier for every item, so items follow the column's sizing rather than their
 * own.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnolor.adaptive_cardist.compose.extension.clickableAction
import com.melnolor.adaptive_cardist.compose.extension.toVerticalArrangement
import com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.container.Column as ModelColumn
import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.type.ColumnWidth

@Composable
internal fun renderAdaptiveColumn(
    column: ModelColumn,
    viewModel: PrinoMexViewModel,
    onInputChange: (Action.Data, Input.Base) -> Unit,
    onActionSubmit: (Action.Base, String?) -> Unit,
    modifier: Modifier
) {
    // A column with no vertical alignment stacks its items from the top.
    val verticalArrangement = column.verticalAlignment?.toVerticalArrangement() ?: Arrangement.Top
    val actionModifier = modifier.clickableAction(column.selectAction, onActionSubmit)
    Column(
        modifier = actionModifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.Start,
    ) {
        // Null items leave the column empty.
        column.items?.forEachIndexed { index, element ->
            spacingWithSeparator(
                spacing = element.spacing,
                index = index,
                separator = element.separator,
                orientation = Separator.Orientation.Horizontal
            )
            // Auto keeps items at their content width, and a Fixed width of 120 gives each item
            // 120.dp aligned to the start. Any other width makes items fill the column.
            val columnWidth = column.width ?: ColumnWidth.Auto
            val width = when {
                columnWidth == ColumnWidth.Auto -> Modifier.wrapContentWidth(align = Alignment.Start)
                columnWidth is ColumnWidth.Fixed -> Modifier
                    .width(columnWidth.intValue.dp)
                    .align(Alignment.Start)
                else -> Modifier.fillMaxWidth()
            }
            renderElement(element, viewModel, onInputChange, onActionSubmit, width)
        }
    }
}
