package app.dialogs;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zallano.util.AlertDialogUtilsKt;

/**
 * Setup that runs when EmailAddDialog is first shown.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog f$0;
    public final EditText f$1;
    public final EmailAddDialog f$2;

    public DialogShowListener(AlertDialog alertDialog, EditText editText, EmailAddDialog emailAddDialog) {
        this.f$0 = alertDialog;
        this.f$1 = editText;
        this.f$2 = emailAddDialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.f$0;
        EditText input = this.f$1;
        EmailAddDialog emailAddDialog = this.f$2;
        // The listener removes itself, so this setup runs on the first show only.
        dialog.setOnShowListener(null);
        Button button = AlertDialogUtilsKt.getPositiveButton(dialog);
        CharSequence text = input.getText();
        // Save starts disabled while the input is empty.
        button.setEnabled(!(text == null || text.length() == 0));
        input.requestFocus();
        long delay = emailAddDialog.keyboardDelay;
        // The keyboard is opened after the focus request, delayed by keyboardDelay milliseconds.
        input.postDelayed(new ShowKeyboardRunnable(input), delay);
    }
}
