package app.telemetry2;

import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.protocol.User;

import kotlin.jvm.internal.Intrinsics;

import ui.bottomsheet.BottomSheetLayout;

/**
 * What target holds depends on which callback is used: a User, or the BottomSheetHost whose sheet
 * reads it back as dismiss listener (the other callbacks stand in CallbackAdapterLeftOut). Each
 * method casts it, so only the matching callback may be invoked.
 */
public class CallbackAdapter
        implements
        ScopeCallback,
        BottomSheetLayout.DismissListener {

    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void run(Scope scope) {
        User user = (User) this.target;
        Intrinsics.checkNotNullParameter(scope, "scope");
        scope.setUser(user);
    }
}
