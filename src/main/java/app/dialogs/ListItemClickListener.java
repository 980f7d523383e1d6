package app.dialogs;

import android.content.DialogInterface;


import app.model.Email;

import java.util.List;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * One listener type for two dialogs, chosen by the id given at construction. 0 selects the tapped
 * email; any other id dismisses a RecipientPickerDialog.
 */
public final class ListItemClickListener implements DialogInterface.OnClickListener {
    public final int $r8$classId;
    public final Object f$0;

    public ListItemClickListener(AppCompatDialogFragment dialog, int i) {
        this.$r8$classId = i;
        this.f$0 = dialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.$r8$classId) {
            case 0: {
                // The dialog passed must match the id, or this cast fails.
                EmailSelectPrimaryDialog dialog = (EmailSelectPrimaryDialog) this.f$0;
                List<Email> list = dialog.getSelectedEmails();
                // i is the tapped row and must index into the emails list.
                PrimaryEmailsKt.selectPrimaryEmail(list, list.get(i));
                return;
            }
            default: {
                RecipientPickerDialog dialog = (RecipientPickerDialog) this.f$0;
                dialog.dismiss();
                return;
            }
        }
    }
}
