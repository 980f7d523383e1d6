/*
 * Plain holder for a parsed configuration: the experiment list, the target group list and the
 * signed date, set once and returned as given.
 */
package io.rollout.configuration;

import io.rollout.flags.models.ExperimentModel;
import io.rollout.flags.models.TargetGroupModel;
import java.util.Date;
import java.util.List;

public class LocalConfiguration implements Configuration {
    private final List<ExperimentModel> experiments;
    private final List<TargetGroupModel> targetGroups;
    private final Date signedDate;

    /**
     * The lists are stored without copying, so changes the caller makes to them show through the
     * getters.
     */
    public LocalConfiguration(List<ExperimentModel> experiments, List<TargetGroupModel> targetGroups, Date signedDate) {
        this.experiments = experiments;
        this.targetGroups = targetGroups;
        this.signedDate = signedDate;
    }

    @Override
    public List<ExperimentModel> getExperiments() {
        return experiments;
    }

    @Override
    public List<TargetGroupModel> getTargetGroups() {
        return targetGroups;
    }

    @Override
    public Date getSignedDate() {
        return signedDate;
    }
}
