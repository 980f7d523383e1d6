/*
 * Refuses cards whose version is newer than 0.3, and otherwise lays the body out in a padded,
 * full-width column that scrolls vertically only when scrollable is true. Each body element is
 * preceded by a spacing call given its spacing and index. It is then drawn by renderElement with
 * the shared view model, the input and submit callbacks, and its own full-width, wrap-height
 * modifier.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.card.PrinoMex
import com.melnolor.adaptive_cardist.model.input.Input
import com.github.glwithu06.semver.toSemver

@Composable
fun PrinoMex(
    card: PrinoMex,
    viewModel: PrinoMexViewModel,
    onInputChange: (Action.Data, Input.Base) -> Unit,
    onActionSubmit: (Action.Base, String?) -> Unit,
    scrollable: Boolean = true
) {
    // Cards built for a newer version than 0.3 can't be rendered.
    if ("0.3".toSemver() < card.melnolorCardVersion.toSemver()) {
        // For example, card version 1.0 compares above 0.3 and lands here, while 0.3 or 0.2
        // renders.
        UnsupportedVersion()
        // Returns early so no column is drawn.
        return
    }

    Column(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .then(if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
    ) {
        card.body.forEachIndexed { index, element ->
            spacing(element.spacing, index = index)
            renderElement(
                element = element,
                viewModel = viewModel,
                onInputChange = onInputChange,
                onActionSubmit = onActionSubmit,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            )
        }
    }
}
