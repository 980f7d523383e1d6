package io.rollout.client;

import io.rollout.flags.ImpressionEvent;
import io.rollout.models.Experiment;

/**
 * Told of each flag value the app reads, with the experiment that set it, if any.
 */
public interface ImpressionHandler {
    void onImpression(ImpressionEvent event, Experiment experiment);
}
