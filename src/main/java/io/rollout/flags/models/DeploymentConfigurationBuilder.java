/*
 * Collects a condition and builds a DeploymentConfiguration; if withCondition is never called, the
 * condition is null.
 */
package io.rollout.flags.models;

public class DeploymentConfigurationBuilder {
    private String condition;

    public DeploymentConfigurationBuilder withCondition(String condition) {
        this.condition = condition;
        return this;
    }

    public DeploymentConfiguration build() {
        return new DeploymentConfiguration(condition);
    }
}
