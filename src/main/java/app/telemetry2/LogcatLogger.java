/*
 * AppLogger whose user-id and custom-key calls do nothing and whose event call only null-checks
 * its arguments. logMessage builds the message followed by the throwable's stack-trace text.
 */
package app.telemetry2;

import android.os.Bundle;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class LogcatLogger implements AppLogger {
    @Override
    public void logEvent(String category, Bundle params) {
        AppLogger.DefaultImpls.validateEvent(this, category, params);
    }

    @Override
    public void setUserId(String value) {
    }

    @Override
    public void logMessage(int priority, String tag, String message, Throwable throwable) {
        Thread.currentThread().getId();
        // Log.getStackTraceString returns an empty string for a null throwable, and a null message
        // is replaced by "" below, so neither part of the joined text is null.
        String stackTrace = Log.getStackTraceString(throwable);
        Intrinsics.checkNotNullExpressionValue(stackTrace, "getStackTraceString(throwable)");
        String prefix = message;
        if (prefix == null) {
            prefix = "";
        }
        Intrinsics.stringPlus(prefix, stackTrace);
    }

    @Override
    public void setCustomKey(String key, Object value) {
    }
}
