package io.melnolor.datetimepicker.time;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's time picker view (io.melnolor datetimepicker, not served): the platform
 * TimePicker, under the members the app's picker dialogs call.
 */
public class TimePicker extends android.widget.TimePicker {

    /** Told of time changes; the dialogs read the picked time when their button is pressed. */
    public interface b_2 {
    }

    /** Checks a picked time; the dialogs pass one that accepts every time. */
    public interface d_2 {
    }

    public b_2 onTimeChangedListener;
    public d_2 validationCallback;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIs24Hour(boolean is24Hour) {
        setIs24HourView(is24Hour);
    }

    public void setOnTimeChangedListener(b_2 listener) {
        onTimeChangedListener = listener;
    }

    public void setValidationCallback(d_2 callback) {
        validationCallback = callback;
    }
}
