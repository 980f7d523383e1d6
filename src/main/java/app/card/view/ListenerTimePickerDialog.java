/*
 * A TimePickerDialog that passes every change of the picker's time to an extra listener while the
 * user is choosing. It also installs an optional dismiss listener.
 */
package app.card.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.TimePicker;

public final class ListenerTimePickerDialog extends TimePickerDialog {
    public final TimePickerDialog.OnTimeSetListener timeSetListener;

    public ListenerTimePickerDialog(Context context, int themeResId, TimePickerDialog.OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView, TimePickerDialog.OnTimeSetListener timeChangeListener, DialogInterface.OnDismissListener dismissListener, int defaultsMask) {
        // Bits of defaultsMask select defaults. Bit 32 takes the 24-hour setting from
        // DateFormat.is24HourFormat, bit 64 drops the change listener, and bit 128 drops the
        // dismiss listener. For example, a mask of 96 uses the system clock format and no change
        // listener.
        super(context, themeResId, callBack, hourOfDay, minute, (defaultsMask & 32) != 0 ? DateFormat.is24HourFormat(context) : is24HourView);
        TimePickerDialog.OnTimeSetListener timeSetListener = (defaultsMask & 64) != 0 ? null : timeChangeListener;
        DialogInterface.OnDismissListener onDismissListener = (defaultsMask & 128) != 0 ? null : dismissListener;
        this.timeSetListener = timeSetListener;
        setOnDismissListener(onDismissListener);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        // The base handling runs first. With a null listener, nothing else happens.
        super.onTimeChanged(view, hour, minute);
        TimePickerDialog.OnTimeSetListener listener = this.timeSetListener;
        if (listener != null) {
            listener.onTimeSet(view, hour, minute);
        }
    }
}
