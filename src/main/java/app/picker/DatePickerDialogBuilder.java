/*
 * Builds the date picker dialog for PickerDialogBuilder. createView inflates and seeds the picker,
 * and configureBuilder adds a Done button that reports the picker's current date. The button reads
 * the datePicker field set in createView, which works because createDialog calls createView first.
 */
package app.picker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zallano.R;

import io.melnolor.datetimepicker.date.DatePicker;

import app.datepicker.DatePickerListener;

public class DatePickerDialogBuilder extends PickerDialogBuilder implements DatePicker.c_2 {

    public DatePickerListener listener;

    public DatePicker datePicker;

    public DatePickerDialogBuilder() {
        super(R.attr.datePickerDialogTheme);
    }

    @Override
    public AlertDialog.Builder configureBuilder(AlertDialog.Builder builder, View view) {
        builder.setView(view);

        builder.setPositiveButton(R.string.done_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener, Done closes the dialog without reporting anything.
                if (listener != null) {
                    listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                }
            }
        });
        return builder;
    }

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState, Bundle args) {
        final View view = inflater.inflate(R.layout.date_picker_dialog, null);
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);

        // Only a fresh dialog reads year, month and day from args, and Bundle.getInt gives 0 for a
        // missing key. On restore, args are not read, and this builder is attached as the change
        // listener.
        if (savedInstanceState == null) {
            int year = args.getInt("year");
            int month = args.getInt("month");
            int day = args.getInt("day");
            datePicker.d(year, month, day, this);

        } else {
            datePicker.setOnDateChangedListener(this);
        }

        datePicker.setValidationCallback(new DatePicker.d_2() { });
        return view;
    }
}
