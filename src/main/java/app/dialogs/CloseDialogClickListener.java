/*
 * A dialog button listener that dismisses the LogoutDialog it was built with, whichever button was
 * pressed.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class CloseDialogClickListener implements DialogInterface.OnClickListener {
    public final LogoutDialog dialog;

    public CloseDialogClickListener(LogoutDialog logoutDialog) {
        this.dialog = logoutDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
