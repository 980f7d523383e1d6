/*
 * Plain holder of an experiment's name, identifier, archived mark and labels, all final and set
 * once in the constructor.
 */
package io.rollout.models;

import java.util.Set;

/**
 * The experiment that set a flag's value, as the impression handler sees it.
 */
public class Experiment {
    private final String name;
    private final String identifier;
    private final boolean isArchived;
    private final Set<String> labels;

    public Experiment(String name, String identifier, boolean isArchived, Set<String> labels) {
        this.name = name;
        this.identifier = identifier;
        this.isArchived = isArchived;
        // The labels set is kept as passed, so getLabels returns that same set, and any later
        // change the caller makes to it shows here.
        this.labels = labels;
    }

    public String getName() {
        return name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public Set<String> getLabels() {
        return labels;
    }
}
