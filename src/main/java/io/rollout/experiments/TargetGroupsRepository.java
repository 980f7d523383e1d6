/*
 * Holds the current target groups and finds one by id with a linear scan. setTargetGroups swaps
 * the whole list in one write.
 */
package io.rollout.experiments;

import io.rollout.flags.models.TargetGroupModel;
import java.util.ArrayList;
import java.util.List;

/**
 * The target groups of the configuration last applied.
 */
public class TargetGroupsRepository {
    /**
     * Starts empty, so a lookup before the first set returns null instead of failing.
     */
    private volatile List<TargetGroupModel> targetGroups = new ArrayList<>();

    public void setTargetGroups(List<TargetGroupModel> targetGroups) {
        this.targetGroups = targetGroups;
    }

    public TargetGroupModel getTargetGroupById(String id) {
        // If ids repeat, the first match wins; with no match the method returns null.
        for (TargetGroupModel targetGroup : targetGroups) {
            if (targetGroup.getId().equals(id)) {
                return targetGroup;
            }
        }
        return null;
    }
}
