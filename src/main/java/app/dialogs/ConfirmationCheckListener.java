package app.dialogs;

import android.widget.CompoundButton;

import com.zallano.ui.fragments.dialogs.UserTypeConfirmationDialog;

/**
 * The positive button is enabled exactly while the box is checked. mPositiveButton must exist
 * before the first change.
 */
public final class ConfirmationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final UserTypeConfirmationDialog f$0;

    public ConfirmationCheckListener(UserTypeConfirmationDialog userTypeConfirmationDialog) {
        this.f$0 = userTypeConfirmationDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.f$0.mPositiveButton.setEnabled(isChecked);
    }
}
