/*
 * Extends the platform time picker dialog so that an extra listener hears each hour or minute
 * change as the user moves the picker, not only on confirm, and so that a dismiss listener can be
 * given in the constructor.
 */
package com.melnolor.adaptive_cardist.compose

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.text.format.DateFormat
import android.widget.TimePicker

/**
 * A [TimePickerDialog] that also reports every time change to [timeSetListener]
 * and takes an optional dismiss listener.
 */
class DismissTimePickerDialog(
  context: Context,
  themeResId: Int,
  listener: TimePickerDialog.OnTimeSetListener?,
  hourOfDay: Int,
  minute: Int,
  is24HourView: Boolean = DateFormat.is24HourFormat(context),
  private val timeSetListener: TimePickerDialog.OnTimeSetListener? = null,
  onDismissListener: DialogInterface.OnDismissListener? = null
) : TimePickerDialog(context, themeResId, listener, hourOfDay, minute, is24HourView) {

  init {
    // A null listener leaves the dialog without a dismiss callback.
    setOnDismissListener(onDismissListener)
  }

  override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
    super.onTimeChanged(view, hourOfDay, minute)
    // Runs after the base handling and receives the same hour and minute values.
    timeSetListener?.onTimeSet(view, hourOfDay, minute)
  }
}
