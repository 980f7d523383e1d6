/*
 * Wraps one condition string; equality and hashing use only that condition.
 */
package io.rollout.flags.models;

import java.util.Objects;

/**
 * The condition an experiment sets its flags' values by.
 */
public class DeploymentConfiguration {
    private final String condition;

    public DeploymentConfiguration(String condition) {
        this.condition = condition;
    }

    public String getCondition() {
        return condition;
    }

    @Override
    public boolean equals(Object o) {
        // Null-safe: two configurations with null conditions are equal, and hashCode gives 0 for
        // null, which keeps the two consistent.
        return o instanceof DeploymentConfiguration && Objects.equals(condition, ((DeploymentConfiguration) o).condition);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(condition);
    }
}
