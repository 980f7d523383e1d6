package io.rollout.configuration;

import io.rollout.flags.FeatureFlagsRepository;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the set of registered containers and clears them together with the feature flags.
 */
public class Register {

    private FeatureFlagsRepository featureFlagsRepository;
    private Set<String> containers;

    public Register(FeatureFlagsRepository featureFlagsRepository) {
        this.featureFlagsRepository = featureFlagsRepository;
        this.containers = new HashSet<>();
    }

    public void clearAllContainers() {

        // Only the container set is locked; the flag repository is cleared outside that lock, so
        // the two are not cleared as one step.
        synchronized (this.containers) {
            containers.clear();
        }

        // Clear feature flags
        featureFlagsRepository.clearAll();
    }
}
