/*
 * Adapts Android's time-set listener to a held i0.s0_2 object. Each chosen hour and minute is
 * stored through its setValue as a new Input.Time.Time_2, instead of being passed to a function.
 */
package app.card.view;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.melnolor.adaptive_cardist.model.input.Input;

public final class TimeSelectedListener implements TimePickerDialog.OnTimeSetListener {
    public final i0.s0_2 selectedTime$delegate;

    public TimeSelectedListener(i0.s0_2 selectedTime) {
        this.selectedTime$delegate = selectedTime;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        i0.s0_2 selectedTime = this.selectedTime$delegate;
        lk.j_2.e(selectedTime, "$selectedTime$delegate");
        // Each pick creates a fresh Time_2, so the later selection overwrites the earlier one, for
        // example hour 9 and minute 30 become Time_2(9, 30).
        selectedTime.setValue(new Input.Time.Time_2(i, i2));
    }
}
