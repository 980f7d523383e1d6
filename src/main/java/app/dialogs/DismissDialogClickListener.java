/*
 * A dialog button listener that dismisses the EmailSelectPrimaryDialog it was built with,
 * whichever button was pressed.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public final EmailSelectPrimaryDialog dialog;

    public DismissDialogClickListener(EmailSelectPrimaryDialog emailSelectPrimaryDialog) {
        this.dialog = emailSelectPrimaryDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
