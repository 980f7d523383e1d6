/*
 * Builds a FeatureFlagModel from the name set, always passing false as the second argument.
 */
package io.rollout.flags.models;

public class FeatureFlagModelBuilder {
    private String name;

    public FeatureFlagModelBuilder withName(String name) {
        this.name = name;
        return this;
    }

    public FeatureFlagModel build() {
        return new FeatureFlagModel(name, false);
    }
}
