package io.melnolor.datetimepicker.date;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's date picker view (io.melnolor datetimepicker, not served): the platform
 * DatePicker, under the members the app's picker dialogs call.
 */
public class DatePicker extends android.widget.DatePicker {

    /** Told of date changes; the dialogs read the picked date when their button is pressed. */
    public interface c_2 {
    }

    /** Checks a picked date; the dialogs pass one that accepts every date. */
    public interface d_2 {
    }

    public c_2 onDateChangedListener;
    public d_2 validationCallback;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given date (month 0-11) and keeps the listener. */
    public void d(int year, int month, int dayOfMonth, c_2 listener) {
        init(year, month, dayOfMonth, null);
        onDateChangedListener = listener;
    }

    public void setOnDateChangedListener(c_2 listener) {
        onDateChangedListener = listener;
    }

    public void setValidationCallback(d_2 callback) {
        validationCallback = callback;
    }
}
