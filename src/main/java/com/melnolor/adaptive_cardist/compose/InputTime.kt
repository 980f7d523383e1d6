/*
 * Renders a time input row and, when tapped, a time picker dialog for an Input.Time. InputTime
 * keeps the chosen time and the dialog's visibility in saveable state, and reads the error flag
 * from the view model by input id. It composes TimePickerDialog only while the dialog should be
 * visible. A confirmed pick updates the shown value, hides the dialog and reports the time to
 * onInputChange as a property map keyed by the input id. TimePickerDialog builds its dialog once,
 * shows it when it enters composition and dismisses it when it leaves.
 */
package com.melnolor.adaptive_cardist.compose

import android.text.format.DateFormat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.compose.extension.defaultSpacingDp
import com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.input.defaultFormatValue
import com.zallano.R
import java.util.Calendar

@Composable
internal fun InputTime(
    input: Input.Time,
    viewModel: PrinoMexViewModel,
	onInputChange: (Action.Data, Input.Base) -> Unit,
    modifier: Modifier = Modifier
) {
    val hostConfig = LocalHostConfig.current
    // Seeded from input.time only on first composition and kept across configuration changes, so
    // later changes to input.time are not reflected here.
    var value by rememberSaveable { mutableStateOf(input.time) }
    val hasError by viewModel.subscribeToInputHasError(input.id).collectAsState(false)
    // Saved as well, so an open picker is composed again after recreation.
    var isVisible by rememberSaveable { mutableStateOf(false) }
    // A message supplied by the input is used whenever present, error or not; the fallback text
    // appears only while hasError is true.
    val errorMessage = input.errorMessage ?: "This field is Required.".takeIf { hasError }

    if (isVisible) {
        TimePickerDialog(
            selectedTime = value,
            onTimeSelected = {
				value = it
				isVisible = false
				onInputChange(Action.Data.Properties(mapOf(input.id to it.defaultFormatValue)), input)
			},
			onDismissed = { isVisible = false }
        )
    }

    displayInput(
        title = input.label,
        subtitle = value?.let {
            val context = LocalContext.current
            // Starts from today's calendar and overwrites only hour and minute, which are the only
            // fields the time format below shows.
            val cal = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, it.hour)
                set(Calendar.MINUTE, it.minute)
            }
            // Follows the device's 12- or 24-hour setting; for example, hour 14 and minute 5
            // format as "2:05 PM" or "14:05".
            DateFormat.getTimeFormat(context).format(cal.time).toString()
        },
        hasError = hasError,
        modifier = modifier
            .defaultMinSize(minHeight = hostConfig.defaultSpacingDp())
            .padding(vertical = 4.dp)
            .clickable(onClick = { isVisible = true }),
        iconRes = R.drawable.ic_time,
        errorMessage = errorMessage
    )
}

@Composable
internal fun TimePickerDialog(
    selectedTime: Input.Time.Time?,
    onTimeSelected: (Input.Time.Time) -> Unit,
    onDismissed: () -> Unit,
) {
    // Tracks the time that timeSetListener reports and keeps it across recreation.
    val timeState = rememberSaveable {
        mutableStateOf(
            selectedTime ?: Calendar.getInstance().let {
                Input.Time.Time(
                    hour = it[Calendar.HOUR_OF_DAY],
                    minute = it[Calendar.MINUTE]
                )
            }
        )
    }

    val currentContext = LocalContext.current
    // Created once per composition, so the dialog's starting hour and minute are read from
    // timeState at that moment only.
    val dialog = remember {
        mutableStateOf(
            DismissTimePickerDialog(
                currentContext,
                R.style.TimePickerTheme,
                { _, hour: Int, min: Int ->
                    onTimeSelected(Input.Time.Time(hour, min))
                },
                timeState.value.hour,
                timeState.value.minute,
                timeSetListener = { _, hour: Int, min: Int ->
                    timeState.value = Input.Time.Time(hour, min)
                },
                onDismissListener = { onDismissed() }
            )
        )
    }
    // Keyed on Unit, so show runs once on entering composition; when the caller stops composing
    // this function (isVisible set false), onDispose dismisses the dialog.
    DisposableEffect(Unit) {
        dialog.value.show()
        onDispose { dialog.value.dismiss() }
    }
}
