/*
 * Adapts AppLogger to Firebase Crashlytics. Messages become Crashlytics log lines, throwables
 * become recorded non-fatal exceptions, and custom keys are turned into strings. Events are only
 * null-checked and go nowhere. The constructor fixes the collection setting and tags the default
 * locale once, before any other call.
 */
package app.telemetry2;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;
import java.util.Objects;

public final class CrashlyticsLogger implements AppLogger {

    public final FirebaseCrashlytics crashlytics;

    /**
     * Requires the default FirebaseApp (FirebaseCrashlytics.getInstance throws without one). The enabled flag is
     * stored by Crashlytics as the explicit collection setting.
     */
    public CrashlyticsLogger(boolean enabled) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(enabled);

        final String locale = Locale.getDefault().toString();
        crashlytics.setCustomKey("locale", locale);

        this.crashlytics = crashlytics;
    }

    @Override
    public void logEvent(String category, Bundle params) {
        AppLogger.DefaultImpls.validateEvent(this, category, params);
    }

    @Override
    public void setUserId(String value) {
        // Null is stored as an empty string.
        crashlytics.setUserId(value == null ? "" : value);
    }

    @Override
    public void logMessage(int priority, String tag, String message, Throwable throwable) {
        // Message and throwable are handled independently, so a call with only one of them still
        // records that one, and a call with both null sends nothing.
        if (message != null) {
            crashlytics.log(message);
        }

        if (throwable != null) {
            crashlytics.recordException(throwable);
        }
    }

    @Override
    public void setCustomKey(String key, Object value) {
        // String.valueOf turns null into the text null and does not clear the key. Each boxed type
        // is unboxed and formatted with its own toString, so Integer 42 becomes "42" and Float
        // 1.5f becomes "1.5".
        if (value == null || value instanceof String) {
            crashlytics.setCustomKey(key, String.valueOf(value));
        } else if (value instanceof Boolean) {
            boolean v = (Boolean) value;
            crashlytics.setCustomKey(key, Boolean.toString(v));
        } else if (value instanceof Integer) {
            int v = (Integer) value;
            crashlytics.setCustomKey(key, Integer.toString(v));
        } else if (value instanceof Long) {
            long v = (Long) value;
            crashlytics.setCustomKey(key, Long.toString(v));
        } else if (value instanceof Double) {
            double v = (Double) value;
            crashlytics.setCustomKey(key, Double.toString(v));
        } else if (value instanceof Float) {
            float v = (Float) value;
            crashlytics.setCustomKey(key, Float.toString(v));
        } else {
            // Any other type, such as Short, Byte or an arbitrary object, throws
            // IllegalArgumentException naming the value's class and the key.
            String className = value != null ? value.getClass().getCanonicalName() : null;
            throw new IllegalArgumentException("Illegal value type " + className + " for key \"" + key + "\"");
        }
    }
}
