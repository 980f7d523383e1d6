/*
 * Handles a flag read in two independent steps: optionally queuing an analytics impression, then
 * calling the app's handler. The analytics step needs an Analytics instance, no Roxy mode, an
 * experiment model and the internal analytics flag. The handler step runs whenever a handler is
 * set, whether or not analytics ran.
 */
package io.rollout.client;

import io.rollout.analytics.Analytics;
import io.rollout.exceptions.ExceptionTrigger;
import io.rollout.exceptions.UserSpaceUnhandledErrorInvoker;
import io.rollout.flags.ImpressionEvent;
import io.rollout.flags.InternalFlags;
import io.rollout.flags.models.ExperimentModel;
import io.rollout.models.Experiment;
import io.rollout.properties.CustomPropertiesRepository;
import io.rollout.reporting.DeviceProperties;

/**
 * Queues an analytics impression when the analytics flag is on (never through Roxy), then tells the
 * app's impression handler; what that handler throws goes to the user-space error handler.
 */
public class ImpressionNotifierImpl implements ImpressionNotifier {
    private final ImpressionHandler handler;
    private final DeviceProperties deviceProperties;
    private final Analytics analytics;
    private final InternalFlags internalFlags;
    private final boolean roxyMode;
    private final CustomPropertiesRepository customPropertiesRepository;
    private final UserSpaceUnhandledErrorInvoker errorInvoker;

    public ImpressionNotifierImpl(ImpressionHandler handler, DeviceProperties deviceProperties, Analytics analytics,
            InternalFlags internalFlags, boolean roxyMode, CustomPropertiesRepository customPropertiesRepository,
            UserSpaceUnhandledErrorInvoker errorInvoker) {
        this.handler = handler;
        this.deviceProperties = deviceProperties;
        this.analytics = analytics;
        this.internalFlags = internalFlags;
        this.roxyMode = roxyMode;
        this.customPropertiesRepository = customPropertiesRepository;
        this.errorInvoker = errorInvoker;
    }

    @Override
    public void onImpression(ImpressionEvent event, Experiment experiment, ExperimentModel experimentModel) {
        // The cheap null and mode checks come first, so the internal flag is consulted only when
        // they pass; a read with no experiment model never produces an analytics event.
        if (analytics != null && !roxyMode && experimentModel != null
                && internalFlags.isEnabled(InternalFlags.InternalFlagNames.ANALYTICS)) {
            // Converts the flag-side event into the analytics event, adding the current time and
            // the device's distinct id.
            analytics.addEvent(new io.rollout.analytics.ImpressionEvent.Builder()
                    .withTime(System.currentTimeMillis())
                    .withFlag(event.getName())
                    .withValue(event.getValue())
                    .withDistinctId(deviceProperties.getDistinctId())
                    .build());
        }
        if (handler != null) {
            try {
                handler.onImpression(event, experiment);
            } catch (Throwable t) {
                errorInvoker.invoke(ExceptionTrigger.ImpressionHandler, t);
            }
        }
    }
}
