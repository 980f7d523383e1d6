/*
 * Adapts a no-argument Kotlin function to Android's dialog dismiss listener. Each onDismiss call
 * invokes the stored function once, whatever dialog is passed.
 */
package app.card.view;

import android.content.DialogInterface;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Function0 onDismissed;

    public DismissListener(Function0 function0) {
        this.onDismissed = function0;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Function0 function0 = this.onDismissed;
        // The constructor does not check the function, so a null one is only caught here, when the
        // dialog is dismissed.
        Intrinsics.checkNotNullParameter(function0, "$onDismissed");
        function0.invoke();
    }
}
