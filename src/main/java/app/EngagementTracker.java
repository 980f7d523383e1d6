package app;

import android.os.Bundle;

import ga.ThreadGuard;

/**
 * Measures how long a screen has been shown and logs it as an "_e" event.
 */
public final class EngagementTracker {

    public final MeasurementHost measurement;
    public final Timer engagementTimer;

    public long lastEngagementTime;
    public long screenStartTime;

    public EngagementTracker(MeasurementHost measurement) {
        this.measurement = measurement;
        engagementTimer = new EngagementTimer(this, measurement.api, 1);
        screenStartTime = measurement.api.clock.elapsedRealtime();
        lastEngagementTime = screenStartTime;
    }

    /**
     * Checks if engagement timing invariants hold and then records the engagement, logging an "_e" event
     * unless suspended.
     *
     * @param force if true, always report engagement regardless of duration
     * @param suspend if true, the time is measured from the screen start and no event is logged
     * @param endTime the end of the measured period
     *
     * @return true if the engagement was recorded
     */
    public final boolean recordScreenEngagement(boolean force, boolean suspend, long endTime) {
        measurement.assertInitialized();
        measurement.assertEnabled();
        ThreadGuard.check();
        var features = measurement.api.features;
        // With the flag on, the last interaction is stamped only when the api is enabled. With it
        // off, it is always stamped.
        if (features.isEnabled(null, (ContactViewModel.ENGAGEMENT_FLAG))) {
            if (measurement.api.isEnabled()) {
                measurement.api.getStats().lastInteraction.set(measurement.api.clock.currentTime());
            }
        } else {
            measurement.api.getStats().lastInteraction.set(measurement.api.clock.currentTime());
        }

        long timeSpentOnScreen = (endTime - screenStartTime);
        // Returning here leaves both timestamps untouched, so the short exposure carries into the
        // next measurement.
        if (!force && timeSpentOnScreen < 1000) {
            measurement.api.getLogger().info.log("Screen exposed for less than 1000 ms. Event not sent. time", timeSpentOnScreen);
            return false;
        }

        // Unless suspended, the reported time runs from the last engagement. For example, with
        // lastEngagementTime 2000, screenStartTime 5000 and endTime 8000, the check sees 3000 and
        // 6000 is reported.
        if (!suspend) {
            timeSpentOnScreen = endTime - lastEngagementTime;
            lastEngagementTime = endTime;
        }

        measurement.api.getLogger().info.log("Recording user engagement, ms", timeSpentOnScreen);
        Bundle engagementEvent = new Bundle();
        engagementEvent.putLong("_et", timeSpentOnScreen);
        boolean callbacks =  !features.isDebug();
        EventBundles.addParams(measurement.api.getParams().withUserProperties(callbacks), engagementEvent, true);

        if (!suspend) {
            measurement.api.getEvents().logEvent("auto", "_e", engagementEvent);
        }
        screenStartTime = endTime;
        engagementTimer.cancel();
        // Restarts the engagement timer for one hour (3600000 ms).
        engagementTimer.start(3600000);
        return true;
    }
}
