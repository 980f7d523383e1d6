/*
 * Sentry scope callback that sets the scope's level from an android.util.Log priority captured at
 * construction.
 */
package app.telemetry2;

import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.SentryLevel;

import kotlin.jvm.internal.Intrinsics;

public final class LevelScopeCallback implements ScopeCallback {

    public final SentryLogger logger;
    public final int priority;

    public LevelScopeCallback(SentryLogger logger, int priority) {
        this.logger = logger;
        this.priority = priority;
    }

    @Override
    public final void run(Scope scope) {
        Intrinsics.checkNotNullParameter(logger, "this$0");
        Intrinsics.checkNotNullParameter(scope, "it");
        SentryLevel level;
        // Maps Log.DEBUG (3), INFO (4), WARN (5) and ERROR (6) to Sentry levels. Any other value,
        // such as VERBOSE (2) or ASSERT (7), sets a null level. The logger field is only
        // null-checked.
        switch (priority) {
            case 3:
                level = SentryLevel.DEBUG;
                break;
            case 4:
                level = SentryLevel.INFO;
                break;
            case 5:
                level = SentryLevel.WARNING;
                break;
            case 6:
                level = SentryLevel.ERROR;
                break;
            default:
                level = null;
                break;
        }
        scope.setLevel(level);
    }
}
