/*
 * A dialog fragment that keeps the initial date in its arguments and builds its dialog through a
 * DatePickerDialogBuilder.
 */
package app.picker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.datepicker.DatePickerListener;

public class DatePickerDialogFragment extends DialogFragment {

    public DatePickerDialogBuilder builder = new DatePickerDialogBuilder();

    public static DatePickerDialogFragment newInstance(DatePickerListener listener, int year, int month, int day) {
        final DatePickerDialogFragment picker = new DatePickerDialogFragment();

        final Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        picker.setArguments(args);

        // The listener is kept only on the builder, not in the arguments, so a fragment recreated
        // from its arguments alone starts with a null listener.
        picker.builder.listener = listener;
        return picker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return builder.createDialog(getActivity(), savedInstanceState, getArguments());
    }
}
