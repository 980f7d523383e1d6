/*
 * Counts started activities to report entry to the foreground, and reports going to the background
 * from memory-trim callbacks rather than from the count.
 */
package io.rollout.android.client;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground (its first activity starts) and when its UI is
 * hidden.
 */
public class ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Both callbacks default to doing nothing, so a caller overrides only the one it needs.
     */
    public interface Events {
        default void onForeground() {}

        default void onBackground() {}
    }

    private final Events events;
    private int startedActivities;

    public ApplicationLifecycleHandler(Events events) {
        this.events = events;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count: going from 0 to 1 fires onForeground, while a
        // second activity starting (1 to 2) does not.
        if (startedActivities++ == 0) {
            events.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count never goes below zero, so a stop without a matching start, such as one for an
        // activity started before registration, cannot make the next start skip onForeground.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_UI_HIDDEN counts; other trim levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            events.onBackground();
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
    @Override public void onConfigurationChanged(Configuration newConfig) {}
    @Override public void onLowMemory() {}
}
