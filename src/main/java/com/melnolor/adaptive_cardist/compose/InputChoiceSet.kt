/*
 * Renders a choice-set input as a tappable field that shows the current selection, and opens a
 * modal single-select dialog when tapped. A pick in the dialog flows back through its onSelect
 * callback, which closes the dialog, stores the value locally, reports it through onInputChange
 * and, if the input has a select action, submits that action with the input id. The dialog keeps
 * its own saveable filter text and free-form entry. It narrows the listed choices by a
 * case-insensitive prefix match on their titles. When nothing matches, it can offer the typed text
 * itself as the value.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.compose.extension.containerColorConfigOf
import com.melnolor.adaptive_cardist.compose.extension.foregroundColorOf
import com.melnolor.adaptive_cardist.compose.extension.defaultSpacingDp
import com.melnolor.adaptive_cardist.compose.extension.toComposeColor
import com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.container.ContainerStyle
import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.type.Color
import com.zallano.R

@Composable
internal fun InputChoiceSet(
    input: Input.ChoiceSet,
    viewModel: PrinoMexViewModel,
    onInputChange: (Action.Data, Input.Base) -> Unit,
    onActionSubmit: (action: Action.Base, inputId: String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    val hostConfig = LocalHostConfig.current
    // Saved across configuration changes and seeded from input.value only on first composition, so
    // a later change to input.value does not reset it.
    var value by rememberSaveable { mutableStateOf(input.value) }
    var pickerVisible by rememberSaveable { mutableStateOf(false) }
    // Emits false until the view model's flow first produces a value.
    val hasError by viewModel.subscribeToInputHasError(input.id).collectAsState(false)
    // Falls back to a generic required message only when the input has no message of its own and
    // the view model reports an error; otherwise the input's own message is passed through, even
    // when hasError is false.
    val error = if (input.errorMessage == null && hasError) {
        "This field is Required."
    } else {
        input.errorMessage
    }

    // The dialog is in composition only while visible, so its saveable filter text and free-form
    // state start fresh each time it opens.
    if (pickerVisible) {
        // On selection the dialog is hidden first, then the local value is updated, the change is
        // reported as a property map keyed by the input id, and finally any select action is
        // submitted.
        SingleSelectDialog(
            choicesOf = input.choices,
            onSelect = { selected ->
                pickerVisible = false
                value = selected
                onInputChange(Action.Data.Properties(mapOf(input.id to selected)), input)
                input.selectAction?.let { action -> onActionSubmit(action, input.id) }
            },
            onDismiss = { pickerVisible = false },
            title = input.label,
            value = value,
            isSearchable = input.isSearchable == true,
        )
    }

    // Shows the title of the choice whose value equals the current value; a value that matches no
    // choice, such as a free-form entry "Other", is shown as is, and a null value shows nothing.
    displayInput(
        title = input.label,
        subtitle = input.choices.firstOrNull { it.value == value }?.title ?: value,
        hasError = hasError,
        modifier = modifier
            .defaultMinSize(minHeight = hostConfig.defaultSpacingDp())
            .padding(vertical = 4.dp)
            .clickable { pickerVisible = true },
        iconRes = R.drawable.ic_choice_set,
        errorMessage = error,
    )
}

@Composable
private fun SingleSelectDialog(
    choicesOf: List<Input.ChoiceSet.Choice>,
    onSelect: (value: String) -> Unit,
    onDismiss: () -> Unit,
    title: String? = null,
    value: String? = null,
    isSearchable: Boolean = false,
) {
    val hostConfig = LocalHostConfig.current
    val backgroundColor = hostConfig.containerColorConfigOf(ContainerStyle.Default)
        ?.backgroundColor
        ?.toComposeColor() ?: MaterialTheme.colors.surface

    // Holds the value the dialog was opened with; nothing in the dialog changes it, so it marks
    // which radio is shown as selected.
    val valueByUser = rememberSaveable { mutableStateOf(value) }
    val filterText = rememberSaveable { mutableStateOf("") }
    // Non-null only when the current value matches no choice value; for example, value "Other"
    // with choice values "a" and "b" yields "Other", which is listed as an extra row.
    val selectedFreeForm = rememberSaveable {
        mutableStateOf(
            value?.takeUnless { v ->
                choicesOf.any { choice -> choice.value == v }
            }
        )
    }

    Dialog(onDismissRequest = { onDismiss() }) {
        Box(
            Modifier
                .wrapContentSize()
                .clip(RoundedCornerShape(10.dp))
                .background(backgroundColor),
        ) {
            // The content column is constrained above the Cancel button and uses
            // preferredWrapContent height, so a long list shrinks to fit instead of pushing the
            // button out of the dialog.
            ConstraintLayout {
                val (content, dismissButton) = createRefs()
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = 20.dp,
                            vertical = 24.dp
                        )
                        .constrainAs(content) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            bottom.linkTo(dismissButton.top)
                            height = Dimension.preferredWrapContent
                        },
                ) {
                    if (title != null) {
                        Text(
                            text = title,
                            color = hostConfig.foregroundColorOf(Color.Default, isSubtle = false),
                            fontSize = hostConfig.fontTypes.default.size.large.sp,
                            fontWeight = FontWeight(hostConfig.fontTypes.default.weight.bolder),
                            textAlign = TextAlign.Start,
                        )
                        Spacer(
                            modifier = Modifier.height(8.dp)
                        )
                    }

                    // Only searchable inputs get a filter field; its submit callback does nothing,
                    // so the filter acts only through filterText.
                    if (isSearchable) {
                        TextInputField(
                            value = filterText.value,
                            onValueChange = { text ->
                                filterText.value = text
                            },
                            onActionSubmit = {},
                            rows = 1,
                            label = title,
                            placeholder = "Filter",
                            style = Input.Text.InputStyle.Search,
                        )
                        Spacer(
                            modifier = Modifier.height(8.dp)
                        )
                    }

                    Column(Modifier.verticalScroll(rememberScrollState())) {
                        // Offer the filter text as a custom value when no choice matches it.
                        val remoteList = choicesOf.any { it.title.startsWith(filterText.value, ignoreCase = true) }
                        // The add row appears only for searchable inputs, when no title matches
                        // the filter and the free-form entry does not already match it; with no
                        // choices, no free-form entry and an empty filter, the row offers empty
                        // text.
                        if (isSearchable && !remoteList && selectedFreeForm.value?.startsWith(filterText.value, ignoreCase = true) != true) {
                            // Both the row's own click handler and the outer clickable modifier
                            // select the current filter text.
                            AddItemRow(
                                text = filterText.value,
                                onSelect = { text ->
                                    onSelect(text)
                                },
                                modifier = Modifier
                                    .heightIn(min = 16.dp)
                                    .fillMaxWidth()
                                    .clickable { onSelect(filterText.value) }
                            )
                        }
                        // The free-form entry is listed ahead of the defined choices and hides
                        // while it does not start with the filter text.
                        selectedFreeForm.value?.let { value ->
                            AnimatedChoiceItem(
                                title = value,
                                value = value,
                                selected = valueByUser.value == value,
                                visible = value.startsWith(filterText.value, ignoreCase = true),
                                onSelect = {
                                    onSelect(it)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onSelect(value) }
                                    .padding(vertical = 9.dp),
                            )
                        }
                        // Visibility is decided by the choice title, but selection reports and
                        // compares the choice value.
                        choicesOf.forEach { choice ->
                            AnimatedChoiceItem(
                                title = choice.title,
                                value = choice.value,
                                selected = valueByUser.value == choice.value,
                                visible = choice.title.startsWith(filterText.value, ignoreCase = true),
                                onSelect = {
                                    onSelect(it)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onSelect(choice.value) }
                                    .padding(vertical = 9.dp),
                            )
                        }
                    }
                }
                // Cancel only dismisses; no value is reported and the field keeps its previous
                // value.
                Button(
                    onClick = { onDismiss() },
                    modifier = Modifier
                        .constrainAs(dismissButton) {
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                        }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                ) {
                    Text("Cancel")
                }
            }
        }
    }
}

/**
 * Shows a bold "Select: " label followed by the given text in quotes, and reports that text when
 * the row is tapped.
 */
@Composable
fun AddItemRow(
    text: String,
    onSelect: (text: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .padding(vertical = 8.dp)
            .clickable { onSelect(text) },
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text("Select: ", fontWeight = FontWeight.Bold, textAlign = TextAlign.Start)
        Text("\"${text}\"", textAlign = TextAlign.Start)
    }
}

/**
 * Keeps the item in composition and animates its height, expanding when visible turns true and
 * shrinking when it turns false, so filtering does not make rows jump.
 */
@Composable
fun AnimatedChoiceItem(
    title: String,
    value: String,
    selected: Boolean,
    visible: Boolean,
    onSelect: (value: String) -> Unit,
    modifier: Modifier,
) {
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(),
        exit = shrinkVertically(),
    ) {
        SingleChoiceItem(
            title = title,
            value = value,
            selected = selected,
            onSelect = { onSelect(it) },
            modifier = modifier,
        )
    }
}

/**
 * Both a tap on the radio button and a click applied through the caller's modifier report this
 * item's value.
 */
@Composable
private fun SingleChoiceItem(
    title: String,
    value: String,
    selected: Boolean,
    onSelect: (value: String) -> Unit,
    modifier: Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the selected color is overridden; other radio colors come from the Material
        // defaults.
        RadioButton(
            selected = selected,
            onClick = { onSelect(value) },
            modifier = Modifier.size(20.dp),
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colors.primary,
            ),
        )
        ThemedText(
            modifier = Modifier
                .padding(horizontal = 18.dp),
            text = title,
        )
    }
}
