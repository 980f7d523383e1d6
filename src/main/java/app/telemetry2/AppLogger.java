/*
 * Defines the sink that app code sends events, user ids, log messages and custom keys to, plus a
 * static helper that implementations call to null-check event arguments.
 */
package app.telemetry2;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * API for logging events and errors.
 */
public interface AppLogger {
    void logEvent(String category, Bundle params);

    void setUserId(String value);

    void logMessage(int priority, String tag, String message, Throwable throwable);

    void setCustomKey(String key, Object value);

    final class DefaultImpls {
        public static void validateEvent(AppLogger logger, String category, Bundle params) {
            Intrinsics.checkNotNullParameter(category, "category");
            Intrinsics.checkNotNullParameter(params, "params");
        }
    }
}
