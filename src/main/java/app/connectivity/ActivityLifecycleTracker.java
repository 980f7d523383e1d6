/*
 * Tracks whether a session screen is in front and reports each change to the listener. Resume and
 * pause of session screens move the shared foreground flag through the handler's delayed
 * closeTask; the sign-in, password-reset and resync screens call closeNow first, then their own
 * listener event.
 */
package app.connectivity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.zallano.ui.activities.AuthenticationActivity;
import com.zallano.ui.activities.ResetPasswordActivity;
import com.zallano.ui.activities.ResyncActivity;
import com.zallano.ui.activities.session.SessionActivity;

/**
 * Follows the session screens: the app is in the foreground while one of them is resumed. Leaving one posts the
 * close a second later, so moving from one session screen to the next reports neither. The sign-in and resync
 * screens end a foreground session at once.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static final long CLOSE_DELAY_MILLIS = 1000L;

    public final Handler handler;
    public final LifecycleListener listener;
    /**
     * Set only on resume; cleared by closeTask or closeNow.
     */
    public volatile boolean foreground;

    public final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            foreground = false;
            listener.onAppClosed();
        }
    };

    public ActivityLifecycleTracker(Handler handler, LifecycleListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Does nothing when not in the foreground. Otherwise it drops the pending close first, so the
     * delayed task cannot report a second close.
     */
    private void closeNow() {
        if (foreground) {
            handler.removeCallbacks(closeTask);
            foreground = false;
            listener.onAppClosed();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // If the app is in the foreground, the listener gets onAppClosed and then onSyncReady. If
        // not, it gets only onSyncReady.
        if (activity instanceof AuthenticationActivity || activity instanceof ResetPasswordActivity) {
            closeNow();
            listener.onSyncReady();
        } else if (activity instanceof ResyncActivity) {
            closeNow();
            listener.onStartRequested();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!(activity instanceof SessionActivity)) return;
        // Example: screen A pauses at 0 ms and posts a close for 1000 ms. Screen B resumes at 300
        // ms, which removes that close; foreground is still true, so onLaunch is not called again.
        handler.removeCallbacks(closeTask);
        if (!foreground) {
            foreground = true;
            listener.onLaunch();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!(activity instanceof SessionActivity)) return;
        // Removing first keeps one close pending, timed from the latest pause.
        handler.removeCallbacks(closeTask);
        handler.postDelayed(closeTask, CLOSE_DELAY_MILLIS);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
