package app.telemetry2;

import analyticsclient.AnalyticsClient;
import analyticsclient.ClearUserIdTask;
import analyticsclient.SetCollectionEnabledTask;
import analyticsclient.SetUserIdTask;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * {@link AppLogger} impl which logs to Firebase Analytics.
 */
public final class FirebaseAnalyticsLogger implements AppLogger {

    public final FirebaseAnalytics firebaseAnalytics;

    /**
     * The enabled flag is applied through the client's executor, not on the calling thread.
     */
    public FirebaseAnalyticsLogger(Context context, boolean enabled) {
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        AnalyticsClient client = instance.a;
        Boolean collectionEnabled = enabled;
        client.executor.execute(new SetCollectionEnabledTask(client, collectionEnabled));
        firebaseAnalytics = instance;
    }

    @Override
    public void logEvent(String category, Bundle params) {
        firebaseAnalytics.a.logEvent(null, category, params, false, true, null);
    }

    @Override
    public void setUserId(String value) {
        // A null id clears the stored user id instead of setting it to null.
        if (value != null) {
            AnalyticsClient client = firebaseAnalytics.a;
            client.executor.execute(new SetUserIdTask(client, value));
        } else {
            AnalyticsClient client = firebaseAnalytics.a;
            client.executor.execute(new ClearUserIdTask(client));
        }
    }

    /**
     * Messages and custom keys are not sent to Analytics.
     */
    @Override
    public void logMessage(int priority, String tag, String message, Throwable throwable) {
        // no-op
    }

    @Override
    public void setCustomKey(String key, Object value) {
        // no-op
    }
}
