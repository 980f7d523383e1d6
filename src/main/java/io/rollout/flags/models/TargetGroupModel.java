package io.rollout.flags.models;

/**
 * A named audience: the users for whom its condition is true.
 */
public class TargetGroupModel {
    private final String id;
    private final String condition;

    public TargetGroupModel(String id, String condition) {
        this.id = id;
        this.condition = condition;
    }

    public String getId() {
        return id;
    }

    public String getCondition() {
        return condition;
    }
}
