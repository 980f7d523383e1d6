/*
 * A Runnable that shows the soft keyboard for the given field, posted with a delay by
 * DialogShowListener.
 */
package app.dialogs;

import android.widget.EditText;

import app.util4.CommonUtils;

public final class ShowKeyboardRunnable implements Runnable {
    public final EditText addressView;

    public ShowKeyboardRunnable(EditText addressView) {
        this.addressView = addressView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CommonUtils.showKeyboard(this.addressView);
    }
}
