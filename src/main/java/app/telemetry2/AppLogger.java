package app.telemetry2;

import android.os.Bundle;

import jvmsupport.JvmSupport;

/**
 * API for logging events and errors.
 */
public interface AppLogger {
    void logEvent(String category, Bundle params);

    void setUserId(String value);

    void logMessage(int priority, String tag, String message, Throwable throwable);

    void setCustomKey(String key, Object value);

    final class DefaultImpls {
        /**
         * Shared helper for loggers that do not forward events. It throws when category or params
         * is null and otherwise does nothing.
         */
        public static void validateEvent(AppLogger logger, String category, Bundle params) {
            JvmSupport.checkParameterNotNull(category, "category");
            JvmSupport.checkParameterNotNull(params, "params");
        }
    }
}
