/*
 * Adapts Android's time-set listener to a one-argument callback. Each time chosen in the picker is
 * passed on as a new Input.Time.Time_2 built from the hour and minute.
 */
package app.card.view;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.melnolor.adaptive_cardist.model.input.Input;

public final class TimeCallbackListener implements TimePickerDialog.OnTimeSetListener {
    public final kk.l_2 onTimeSelected$delegate;

    public TimeCallbackListener(kk.l_2 function1) {
        this.onTimeSelected$delegate = function1;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        kk.l_2 function1 = this.onTimeSelected$delegate;
        // The callback is not checked in the constructor, so a null one fails only here, when a
        // time is picked.
        lk.j_2.e(function1, "$onTimeSelected");
        // Values keep the picker's order, so hour 14 and minute 5 become Time_2(14, 5).
        function1.invoke(new Input.Time.Time_2(i, i2));
    }
}
