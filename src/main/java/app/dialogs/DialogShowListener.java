/*
 * Runs once when the EmailAddDialog's AlertDialog is first shown. It unregisters itself, enables
 * the positive button only when the address field already has text, focuses the field, and posts a
 * ShowKeyboardRunnable after the dialog's keyboardDelay.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zallano.util.AlertDialogUtilsKt;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog alertDialog;
    public final EditText addressView;
    public final EmailAddDialog emailDialog;

    public DialogShowListener(AlertDialog alertDialog, EditText editText, EmailAddDialog emailAddDialog) {
        this.alertDialog = alertDialog;
        this.addressView = editText;
        this.emailDialog = emailAddDialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.alertDialog;
        EditText input = this.addressView;
        EmailAddDialog emailAddDialog = this.emailDialog;
        // Clearing the listener makes this setup run only on the first show.
        dialog.setOnShowListener(null);
        Button button = AlertDialogUtilsKt.getPositiveButton(dialog);
        CharSequence text = input.getText();
        // For example, an empty or null text disables the button, while "a" enables it.
        button.setEnabled(!(text == null || text.length() == 0));
        input.requestFocus();
        long delay = emailAddDialog.keyboardDelay;
        // Posted on the field's message queue; postDelayed takes the delay in milliseconds.
        input.postDelayed(new ShowKeyboardRunnable(input), delay);
    }
}
