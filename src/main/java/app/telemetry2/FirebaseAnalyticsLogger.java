/*
 * Forwards events and user ids to Firebase Analytics and ignores log messages and custom keys, so
 * inside a composite those calls reach only the other loggers.
 */
package app.telemetry2;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * {@link AppLogger} impl which logs to Firebase Analytics.
 */
public final class FirebaseAnalyticsLogger implements AppLogger {

    public final FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsLogger(Context context, boolean enabled) {
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        // The collection flag is set on the shared instance before it is kept, so the choice
        // applies from construction onward.
        instance.setAnalyticsCollectionEnabled(enabled);
        firebaseAnalytics = instance;
    }

    @Override
    public void logEvent(String category, Bundle params) {
        firebaseAnalytics.logEvent(category, params);
    }

    @Override
    public void setUserId(String value) {
        // A null id clears the stored user id.
        firebaseAnalytics.setUserId(value);
    }

    @Override
    public void logMessage(int priority, String tag, String message, Throwable throwable) {
        // no-op
    }

    @Override
    public void setCustomKey(String key, Object value) {
        // no-op
    }
}
