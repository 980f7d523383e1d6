/*
 * A dialog fragment built by a TimePickerDialogBuilder. Its arguments must be set before first
 * creation, because createView reads hour, minute and is24Hour from them.
 */
package app.picker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class TimePickerDialogFragment extends DialogFragment {

    public TimePickerDialogBuilder builder = new TimePickerDialogBuilder();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return builder.createDialog(getActivity(), savedInstanceState, getArguments());
    }
}
