/*
 * Builds the time picker dialog for PickerDialogBuilder. createView inflates the picker and, on a
 * fresh start, sets hour, minute and 24-hour mode from args. configureBuilder adds a Done button
 * that reports the picker's current hour and minute. Because createDialog calls createView first,
 * timePicker is set before the button reads it.
 */
package app.picker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zallano.R;

import io.melnolor.datetimepicker.time.TimePicker;

import app.timepicker.TimeSetListener;

public class TimePickerDialogBuilder extends PickerDialogBuilder implements TimePicker.b_2 {

    public TimeSetListener listener;

    public TimePicker timePicker;

    public TimePickerDialogBuilder() {
        super(R.attr.timePickerDialogTheme);
    }

    @Override
    public AlertDialog.Builder configureBuilder(AlertDialog.Builder builder, View view) {
        builder.setView(view);

        builder.setPositiveButton(R.string.done_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a listener, Done closes the dialog without reporting anything.
                if (listener != null) {
                    listener.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                }
            }
        });
        return builder;
    }

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState, Bundle args) {
        final View view = inflater.inflate(R.layout.time_picker_dialog, null);
        timePicker = (TimePicker) view.findViewById(R.id.timePicker);

        // Args are read only when there is no saved state; Bundle gives 0 and false for missing
        // keys.
        if (savedInstanceState == null) {
            int hour = args.getInt("hour");
            int minute = args.getInt("minute");
            boolean is24Hour = args.getBoolean("is24Hour");

            timePicker = (TimePicker) view.findViewById(R.id.timePicker);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
            timePicker.setIs24Hour(is24Hour);
        }

        // Unlike in the date builder, the change listener is set after the branch, for fresh and
        // restored dialogs alike.
        timePicker.setOnTimeChangedListener(this);
        timePicker.setValidationCallback(new TimePicker.d_2() { });
        return view;
    }
}
