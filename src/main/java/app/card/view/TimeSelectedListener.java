package app.card.view;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.melnolor.adaptive_cardist.model.input.Input;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.runtime.MutableState;

/**
 * Stores the dialog's hourOfDay (0-23) and minute in the state as a Time_2; the TimePicker itself
 * is ignored.
 */
public final class TimeSelectedListener implements TimePickerDialog.OnTimeSetListener {
    public final MutableState selectedTime$delegate;

    public TimeSelectedListener(MutableState selectedTime) {
        this.selectedTime$delegate = selectedTime;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        MutableState selectedTime = this.selectedTime$delegate;
        Intrinsics.checkNotNullParameter(selectedTime, "$selectedTime$delegate");
        selectedTime.setValue(new Input.Time.Time_2(i, i2));
    }
}
