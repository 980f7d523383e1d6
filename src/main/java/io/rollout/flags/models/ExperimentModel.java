/*
 * Holds one experiment's data: its name, id, deployment condition, the flags it controls, archive
 * and stickiness settings, and labels. Values are set once in the constructor, with no setters,
 * and compared field by field. Collections are kept as the references passed in, so changes made
 * to them later show through.
 */
package io.rollout.flags.models;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ExperimentModel {

    private String name = null;
    private DeploymentConfiguration deploymentConfiguration = null;
    private List<FeatureFlagModel> featureFlags = null;
    private String id = null;
    private boolean archived = false;
    /**
     * sticky has no getter; it is visible only through equals, hashCode and toString.
     */
    private boolean sticky = false;
    private Set<String> labels = null;
    private String stickinessProperty = null;

    /**
     * Any argument may be null; nothing is validated.
     */
    public ExperimentModel(String name, DeploymentConfiguration deploymentConfiguration,
                    List<FeatureFlagModel> featureFlags, String id, boolean isArchived,
                    boolean isSticky, Set<String> labels, String stickinessProperty) {

        this.name = name;
        this.deploymentConfiguration = deploymentConfiguration;
        this.featureFlags = featureFlags;
        this.id = id;
        this.archived = isArchived;
        this.sticky = isSticky;
        this.labels = labels;
        this.stickinessProperty = stickinessProperty;
    }

    public DeploymentConfiguration getDeploymentConfiguration() {
        return deploymentConfiguration;
    }

    public List<FeatureFlagModel> getFeatureFlags() {
        return featureFlags;
    }

    public boolean isArchived() {
        return archived;
    }

    public String getId() {
        return id;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public String getName() {
        return name;
    }

    public String getStickinessProperty() {
        return stickinessProperty;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExperimentModel)) return false;
        ExperimentModel that = (ExperimentModel) o;
        // All eight fields take part, and Objects.equals treats two nulls as equal; the flag list
        // compares in order, the label set regardless of order.
        return archived == that.archived &&
                sticky == that.sticky &&
                Objects.equals(name, that.name) &&
                Objects.equals(deploymentConfiguration,
                        that.deploymentConfiguration) &&
                Objects.equals(featureFlags, that.featureFlags) &&
                Objects.equals(id, that.id) &&
                Objects.equals(labels, that.labels) &&
                Objects.equals(stickinessProperty, that.stickinessProperty);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal models hash alike.
        return Objects.hash(name, deploymentConfiguration, featureFlags, id, archived, sticky,
                labels,
                stickinessProperty);
    }

    @Override
    public String toString() {
        // Prints the booleans under the labels isArchived and isSticky rather than the field
        // names.
        return "ExperimentModel{" +
                "name='" + name + '\'' +
                ", deploymentConfiguration=" + deploymentConfiguration +
                ", featureFlags=" + featureFlags +
                ", id='" + id + '\'' +
                ", isArchived=" + archived +
                ", isSticky=" + sticky +
                ", labels=" + labels +
                ", stickinessProperty='" + stickinessProperty + '\'' +
                '}';
    }
}
