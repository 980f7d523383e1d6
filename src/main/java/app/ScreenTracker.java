package app;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public final class ScreenTracker {
    public final AppContext api;

    public ScreenTracker(AppContext api) {
        this.api = api;
    }

    /**
     * Used by {@link #isScreenTimedOut} to determine if a screen start time has been recorded.
     */
    public final boolean hasPendingScreen() {
        // A zero or negative start time means no screen is recorded.
        return api.getStats().screenStart.get() > 0L;
    }

    /**
     * Checks if the time on the current screen is greater than the timeout period.
     */
    public final boolean isScreenTimedOut() {
        if (!hasPendingScreen()) {
            return false;
        }

        // The elapsed time must strictly exceed the configured timeout.
        return api.clock.currentTime() - api.getStats().screenStart.get() >
                api.features.getLong(null, ContactViewModel.SCREEN_TIMEOUT);
    }

    /**
     * Captures the minimum info we need about the current screen.
     */
    public final void setCurrentScreen(String name, Bundle params) {
        api.getSession().checkRunning();
        if (!api.isEnabled()) {
            return;
        }
        String screenName;
        // Empty params store nothing, even when a name is given.
        if (params.isEmpty()) {
            screenName = null;
        } else {
            // An empty name falls back to the path "auto".
            String path = name.isEmpty() ? "auto" : name;
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.path(path);
            for (String key : params.keySet()) {
                // Values that are not strings come back as null from getString.
                String value = params.getString(key);
                uriBuilder.appendQueryParameter(key, value);
            }
            screenName = uriBuilder.build().toString();
        }

        if (TextUtils.isEmpty(screenName)) {
            return;
        }

        // The screen name and its start time are set together so timeout checks match the stored
        // screen.
        api.getStats().currentScreen.set(screenName);
        api.getStats().screenStart.set(api.clock.currentTime());
    }

}
