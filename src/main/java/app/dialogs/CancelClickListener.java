/*
 * A dialog button listener that dismisses the EmailAddDialog it was built with, whichever button
 * was pressed.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final EmailAddDialog dialog;

    public CancelClickListener(EmailAddDialog emailAddDialog) {
        this.dialog = emailAddDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
