/*
 * Picks the composable that draws an input model and provides a shared label row for inputs with
 * an optional icon, title, subtitle and error text. renderInput branches on the runtime subtype of
 * Input.Base and passes the view model, callbacks and modifier through to the matching renderer.
 * displayInput reads the host config from the composition to tint its icon.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.compose.extension.foregroundColorOf
import com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.type.Color
import com.melnolor.adaptive_cardist.model.type.Spacing

@Composable
fun renderInput(
    input: Input.Base,
    viewModel: PrinoMexViewModel,
    onInputChange: (Action.Data, Input.Base) -> Unit,
    onActionSubmit: (Action.Base, String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Text and ChoiceSet inputs also get onActionSubmit, while Date and Time get only
    // onInputChange. NotSupportedInput shows its type as plain text, and any other subtype goes to
    // UnknownElement.
    when (input) {
        is Input.Text -> InputText(input, viewModel, onInputChange, onActionSubmit, modifier)
        is Input.ChoiceSet -> InputChoiceSet(input, viewModel, onInputChange, onActionSubmit, modifier)
        is Input.Date -> InputDate(input, viewModel, onInputChange, modifier)
        is Input.Time -> InputTime(input, viewModel, onInputChange, modifier)
        is Input.NotSupportedInput -> Text("Input not supported yet ${input.type}", modifier = modifier)
        else -> UnknownElement(input)
    }
}

@Composable
internal fun displayInput(
    title: String?,
    subtitle: String?,
    hasError: Boolean,
    modifier: Modifier = Modifier,
    iconRes: Int? = null,
    errorMessage: String? = null
) {
    // The host config is used here only for the icon tint.
    val config = LocalHostConfig.current

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With no icon, neither the icon nor the spacer is drawn, so the text column starts at the
        // row's leading edge.
        if (iconRes != null) {
            // The size is applied before the padding, so the 32dp box keeps a 4dp inset and leaves
            // 24dp for the painter.
            Icon(
                painterResource(iconRes),
                contentDescription = title,
                modifier = Modifier
                    .size(32.dp)
                    .padding(4.dp)
                    .align(Alignment.CenterVertically),
                tint = config.foregroundColorOf(color = Color.Default)
            )
            spacing(Spacing.Small)
        }

        Column(
            modifier = Modifier.align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title and the subtitle are each skipped when null, so the column can be empty.
            if (title != null) {
                ThemedText(title)
            }
            if (subtitle != null) {
                ThemedText(subtitle, isSubtle = true)
            }
            // An error is shown only when it is both flagged and given a message, so hasError
            // without a message adds nothing.
            if (hasError && errorMessage != null) {
                ThemedTextError(errorMessage)
            }
        }
    }
}
