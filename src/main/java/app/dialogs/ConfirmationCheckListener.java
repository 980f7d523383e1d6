/*
 * Keeps the confirmation dialog's positive button enabled only while the checkbox is checked,
 * updating it on every change of the checked state.
 */
package app.dialogs;

import android.widget.CompoundButton;

import com.zallano.ui.fragments.dialogs.UserTypeConfirmationDialog;

public final class ConfirmationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final UserTypeConfirmationDialog dialog;

    public ConfirmationCheckListener(UserTypeConfirmationDialog userTypeConfirmationDialog) {
        this.dialog = userTypeConfirmationDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.dialog.mPositiveButton.setEnabled(isChecked);
    }
}
