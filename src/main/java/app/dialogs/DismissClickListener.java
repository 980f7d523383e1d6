/*
 * A dialog button listener that dismisses the EmailSelectDialog it was built with, whichever
 * button was pressed.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final EmailSelectDialog dialog;

    public DismissClickListener(EmailSelectDialog emailSelectDialog) {
        this.dialog = emailSelectDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
