package app.timepicker;

import io.melnolor.datetimepicker.time.TimePicker;

/**
 * Told the time picked in a TimePickerDialogFragment when its done button is pressed.
 */
public interface TimeSetListener {
    void onTimeSet(TimePicker view, int hourOfDay, int minute);
}
