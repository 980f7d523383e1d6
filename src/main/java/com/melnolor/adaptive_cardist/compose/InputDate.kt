/*
 * Shows a date input as a clickable row and lets the user pick a date in a dialog. InputDate keeps
 * the shown date and a saveable visibility flag, and reads the error state from the view model.
 * Tapping the row composes DatePicker, which holds its own pending selection fed by CalendarView,
 * a wrapper around the platform calendar widget. Only the OK button hands that pending date back.
 * InputDate then stores it, hides the dialog and reports it through onInputChange, keyed by the
 * input id.
 */
package com.melnolor.adaptive_cardist.compose

import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.CalendarView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.compose.extension.defaultSpacingDp
import com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.input.calendar
import com.melnolor.adaptive_cardist.model.input.defaultFormatValue
import com.zallano.R
import app.card.view.DateChangeListener

@Composable
fun DatePicker(
    label: String?,
    date: Input.Date.SimpleDate?,
    minDate: Input.Date.SimpleDate?,
    maxDate: Input.Date.SimpleDate?,
    onDismiss: () -> Unit,
    onDateChange: (Input.Date.SimpleDate) -> Unit,
) {
    // Pending selection, seeded from date and kept across configuration changes by
    // rememberSaveable. It reaches the caller only through the OK button, and because it has no
    // keys, a new date argument does not reseed it while the dialog stays composed.
    val selectedDate = rememberSaveable { mutableStateOf(date) }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties()
    ) {
        Column(
            modifier = Modifier
                .wrapContentSize()
                .verticalScroll(rememberScrollState())
                .background(
                    color = MaterialTheme.colors.surface,
                    shape = RoundedCornerShape(16.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = MaterialTheme.colors.primary,
                        shape = RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp
                        )
                    )
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = label ?: "",
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.caption
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = selectedDate.value?.let {
                        // Uses the device's locale date format, the same as the row subtitle in
                        // InputDate.
                        formatDate(it, LocalContext.current)
                    } ?: "Selected Date",
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.h4
                )
            }
            // The widget is seeded with the original date, not selectedDate, and every day the
            // user taps overwrites the pending selection through the callback.
            CalendarView(
                date = date,
                minDate = minDate,
                maxDate = maxDate,
                onDateChange = { selectedDate.value = it },
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = 16.dp, bottom = 16.dp)
            ) {
                // Cancel only calls onDismiss, so the pending selection is never passed to
                // onDateChange.
                TextButton(onClick = onDismiss) {
                    ComposableSingletonsInputDateKt.cancelButtonLambda(this)
                }
                // The button is disabled while nothing is selected, which happens only when date
                // was null and no day has been tapped yet; the let repeats that null check inside
                // the click.
                TextButton(
                    onClick = {
                        selectedDate.value?.let {
                            onDateChange(it)
                        }
                    },
                    enabled = (selectedDate.value != null)
                ) {
                    Text(
                        text = "OK",
                        color = if (selectedDate.value != null) {
                            MaterialTheme.colors.onPrimary
                        } else {
                            MaterialTheme.colors.onPrimary.copy(alpha = 0.2f)
                        },
                        style = MaterialTheme.typography.button
                    )
                }
            }
        }
    }
}

@Composable
fun InputDate(
    input: Input.Date,
    viewModel: PrinoMexViewModel,
    onInputChange: (Action.Data, Input.Base) -> Unit,
    modifier: Modifier = Modifier,
) {
    val hostConfig = LocalHostConfig.current
    // The shown value starts from input.date and changes only when the picker confirms a date, so
    // dismissing the dialog leaves it unchanged.
    val selectedDate = rememberSaveable { mutableStateOf(input.date) }
    val isDatePickerVisible = rememberSaveable { mutableStateOf(false) }

    // Reads false until the view model's flow for this input id emits.
    val hasError = viewModel.subscribeToInputHasError(input.id).collectAsState(initial = false)
    // An explicit input.errorMessage wins whether or not there is an error. For example, with
    // errorMessage null and hasError true, the text is "This field is Required."; with both null
    // and false, it is null.
    val errorMessage =
        input.errorMessage ?: if (hasError.value) "This field is Required." else null

    // The dialog exists in the composition only while the flag is true, and the row click is the
    // only thing that sets it.
    if (isDatePickerVisible.value) {
        // On confirm, the picker is hidden, the value is stored, and it is reported as a
        // Properties map from input.id to value.defaultFormatValue, along with the input itself.
        DatePicker(
            label = input.label,
            date = selectedDate.value,
            minDate = input.min,
            maxDate = input.max,
            onDismiss = { isDatePickerVisible.value = false },
            onDateChange = { value ->
                isDatePickerVisible.value = false
                selectedDate.value = value
                onInputChange(
                    Action.Data.Properties(mapOf(input.id to value.defaultFormatValue)),
                    input
                )
            }
        )
    }

    // The subtitle is null until a date is chosen, and tapping anywhere on the row opens the
    // picker.
    displayInput(
        title = input.label,
        subtitle = selectedDate.value?.let {
            formatDate(it, LocalContext.current)
        },
        hasError = hasError.value,
        modifier = modifier
            .defaultMinSize(minHeight = hostConfig.defaultSpacingDp())
            .padding(vertical = 4.dp)
            .clickable(
                onClick = { isDatePickerVisible.value = true }
            ),
        iconRes = R.drawable.ic_calendar,
        errorMessage = errorMessage,
    )
}

@Composable
fun CalendarView(
    date: Input.Date.SimpleDate?,
    minDate: Input.Date.SimpleDate?,
    maxDate: Input.Date.SimpleDate?,
    onDateChange: (Input.Date.SimpleDate) -> Unit,
) {
    // The factory runs only when the view is first created and there is no update block, so later
    // changes to date, minDate or maxDate are not applied to an existing widget.
    AndroidView(
        modifier = Modifier.wrapContentSize(),
        factory = { context ->
            CalendarView(ContextThemeWrapper(context, R.style.TimePickerTheme)).apply {
                // Each bound is converted to epoch milliseconds through its calendar; a null
                // argument leaves the widget's own default in place.
                date?.let {
                    this.date = it.calendar.timeInMillis
                }
                minDate?.let {
                    this.minDate = it.calendar.timeInMillis
                }
                maxDate?.let {
                    this.maxDate = it.calendar.timeInMillis
                }
                // Day selections reach onDateChange through DateChangeListener, which receives the
                // callback directly.
                this.setOnDateChangeListener(
                    DateChangeListener(onDateChange)
                )
            }
        },
    )
}

/**
 * Formats with the short date format for the context's locale, so the output differs between
 * devices, for example in day and month order.
 */
private fun formatDate(date: Input.Date.SimpleDate, context: Context): String {
    return android.text.format.DateFormat.getDateFormat(context)
        .format(date.calendar.time).toString()
}
