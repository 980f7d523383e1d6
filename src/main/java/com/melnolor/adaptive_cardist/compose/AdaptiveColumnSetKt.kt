/*
 * Renders a set of card columns side by side in a Row. The set's horizontal alignment picks the
 * Row's arrangement. Each column gets spacing and a vertical separator, then a modifier built in
 * the Row's scope that sets its minimum width, vertical placement and width rule, and
 * renderAdaptiveColumn uses that modifier as the column's base modifier.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.compose.extension.defaultSpacingDp
import com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.container.Column
import com.melnolor.adaptive_cardist.model.container.ColumnSet
import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.type.ColumnWidth
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment

@Composable
fun renderAdaptiveColumnSet(
    columnSet: ColumnSet,
    viewModel: PrinoMexViewModel,
    modifier: Modifier = Modifier,
    onInputChange: (Action.Data, Input.Base) -> Unit,
    onActionSubmit: (Action.Base, String?) -> Unit,
) {
    val horizontalArrangement = when (columnSet.horizontalAlignment) {
        null -> Arrangement.Start
        HorizontalAlignment.Left -> Arrangement.Start
        HorizontalAlignment.Right -> Arrangement.End
        HorizontalAlignment.Center -> Arrangement.Center
    }
    // Read here so the minimum column width comes from the host config in the current composition.
    val config = LocalHostConfig.current
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.Top
    ) {
        columnSet.columns?.forEachIndexed { index, column ->
            spacingWithSeparator(
                spacing = column.spacing,
                index = index,
                separator = column.separator,
                orientation = Separator.Orientation.Vertical
            )
            // Columns are never narrower than the host config's default spacing. Each column
            // aligns itself vertically within the row, starting at the top when unset.
            val columnModifier = Modifier.widthIn(min = config.defaultSpacingDp())
                .align(
                    alignment = when (column.verticalAlignment) {
                        null -> Alignment.Top
                        VerticalAlignment.Top -> Alignment.Top
                        VerticalAlignment.Center -> Alignment.CenterVertically
                        VerticalAlignment.Bottom -> Alignment.Bottom
                    }
                )
            val columnWidth = column.width ?: ColumnWidth.Auto
            // Auto and Fixed columns are measured first, and Stretch and Priority use Row weights
            // to split the width that is left. A Stretch column beside a Priority of 2 gets one
            // third and the Priority column two thirds. Compose's weight accepts only values above
            // zero.
            val width = when (columnWidth) {
                ColumnWidth.Auto -> columnModifier.width(IntrinsicSize.Max)
                is ColumnWidth.Fixed -> columnModifier.width(columnWidth.intValue.dp)
                ColumnWidth.Stretch -> columnModifier.weight(1f)
                is ColumnWidth.Priority -> columnModifier.weight(columnWidth.value.toFloat())
            }
            renderAdaptiveColumn(column, viewModel, onInputChange, onActionSubmit, width)
        }
    }
}
