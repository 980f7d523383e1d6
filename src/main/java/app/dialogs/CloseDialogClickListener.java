package app.dialogs;

import android.content.DialogInterface;

/**
 * Button listener that only dismisses the given LogoutDialog. The button and index are ignored.
 */
public final class CloseDialogClickListener implements DialogInterface.OnClickListener {
    public final LogoutDialog f$0;

    public CloseDialogClickListener(LogoutDialog logoutDialog) {
        this.f$0 = logoutDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0.dismiss();
    }
}
