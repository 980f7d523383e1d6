/*
 * One click listener shared by two dialogs, chosen by kind. Kind 0 marks the tapped email as
 * primary in an EmailSelectPrimaryDialog's list through PrimaryEmailsKt.selectPrimaryEmail. Any
 * other kind dismisses a RecipientPickerDialog.
 */
package app.dialogs;

import android.content.DialogInterface;


import app.model.Email;

import java.util.List;
import androidx.appcompat.app.AppCompatDialogFragment;

public final class ListItemClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object dialogFragment;

    public ListItemClickListener(AppCompatDialogFragment dialog, int i) {
        this.kind = i;
        this.dialogFragment = dialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                // The kind must match the fragment that was passed in, otherwise this cast throws
                // ClassCastException.
                EmailSelectPrimaryDialog dialog = (EmailSelectPrimaryDialog) this.dialogFragment;
                List<Email> list = dialog.getSelectedEmails();
                // i indexes the dialog's selected-emails list. A position outside it throws
                // IndexOutOfBoundsException.
                PrimaryEmailsKt.selectPrimaryEmail(list, list.get(i));
                return;
            }
            default: {
                RecipientPickerDialog dialog = (RecipientPickerDialog) this.dialogFragment;
                dialog.dismiss();
                return;
            }
        }
    }
}
