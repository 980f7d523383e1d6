/*
 * Receives a flag read together with its experiment and the experiment's model, so an
 * implementation can both report analytics and notify the app.
 */
package io.rollout.client;

import io.rollout.flags.ImpressionEvent;
import io.rollout.flags.models.ExperimentModel;
import io.rollout.models.Experiment;

public interface ImpressionNotifier {
    void onImpression(ImpressionEvent event, Experiment experiment, ExperimentModel experimentModel);
}
