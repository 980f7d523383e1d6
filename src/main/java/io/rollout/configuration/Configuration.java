package io.rollout.configuration;

import io.rollout.flags.models.ExperimentModel;
import io.rollout.flags.models.TargetGroupModel;
import java.util.Date;
import java.util.List;

/**
 * A configuration the server signed: experiments and target groups.
 */
public interface Configuration {
    List<ExperimentModel> getExperiments();

    List<TargetGroupModel> getTargetGroups();

    Date getSignedDate();
}
