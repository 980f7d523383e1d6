package focus;

import android.view.View;

/**
 * Gives the view the focus once it is attached, so that it receives key events (the back key
 * closes a bottom sheet).
 */
public final class FocusRunnable implements Runnable {
    public final View view;

    public FocusRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
    }
}
