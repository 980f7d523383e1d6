/*
 * One click listener shared by two dialogs, chosen by kind. Kind 0 records the tapped email in an
 * EmailSelectDialog. Any other kind tells a MuteDialog's listener that muting was cancelled.
 */
package app.dialogs;

import android.content.DialogInterface;

import app.model.Email;
import app.dialogs.MuteDialog.MuteDialogListener;
import androidx.appcompat.app.AppCompatDialogFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object dialogFragment;

    public DialogClickListener(AppCompatDialogFragment dialog, int i) {
        this.kind = i;
        this.dialogFragment = dialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                // The kind must match the fragment that was passed in, otherwise this cast throws
                // ClassCastException.
                EmailSelectDialog dialog = (EmailSelectDialog) this.dialogFragment;
                Email[] emails = dialog.emails;
                // The dialog's emails must be set before a row can be handled.
                if (emails == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                // i is the tapped list position. A position outside the array throws
                // ArrayIndexOutOfBoundsException.
                dialog.selectedEmail = emails[i];
                return;
            }
            default: {
                // The listener is null after MuteDialog detaches, and then the click does nothing.
                MuteDialogListener listener = ((MuteDialog) this.dialogFragment).listener;
                if (listener != null) {
                    listener.onMuteCanceled();
                }
                return;
            }
        }
    }
}
