package app.datepicker;

import io.melnolor.datetimepicker.date.DatePicker;

/**
 * Told the date picked in a DatePickerDialogFragment when its done button is pressed.
 */
public interface DatePickerListener {
    void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
}
