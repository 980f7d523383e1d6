package app.ui.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;

/**
 * A dialog button listener that runs a Kotlin (dialog, which) function, as the Play services
 * error dialog's resolve button does (GoogleSignInDelegate).
 */
public final class DialogClickAdapter implements DialogInterface.OnClickListener {
    public final Function2<? super DialogInterface, ? super Integer, ?> action;
    public final int kind;

    public DialogClickAdapter(Function2<? super DialogInterface, ? super Integer, ?> action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.invoke(dialog, which);
    }
}
