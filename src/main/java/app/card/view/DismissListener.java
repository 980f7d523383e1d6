package app.card.view;

import android.content.DialogInterface;

/**
 * Runs the callback on every dismissal; the DialogInterface argument is not used.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final kk.a_2 $onDismissed;

    public DismissListener(kk.a_2 function0) {
        this.$onDismissed = function0;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        kk.a_2 function0 = this.$onDismissed;
        lk.j_2.e(function0, "$onDismissed");
        function0.g();
    }
}
