/*
 * Answers flag checks by name and delegates evaluation to DynamicFlags. The first time a name is
 * seen, it creates a flag through the EntitiesProvider and registers it.
 */
package io.rollout.client;

import io.rollout.context.Context;
import io.rollout.flags.DynamicFlags;
import io.rollout.flags.FeatureFlagsRepository;
import io.rollout.flags.RoxStringBase;

/**
 * Reads flags by name without declaring them first: an unknown name is registered as a new flag
 * with the given default.
 */
public class DynamicAPI {
    private final FeatureFlagsRepository repository;
    private final EntitiesProvider entitiesProvider;
    private final DynamicFlags dynamicFlags = new DynamicFlags();

    public DynamicAPI(FeatureFlagsRepository repository, EntitiesProvider entitiesProvider) {
        this.repository = repository;
        this.entitiesProvider = entitiesProvider;
    }

    public boolean isEnabled(String name, boolean defaultValue) {
        // Passes a null context to the three-argument form.
        return isEnabled(name, defaultValue, null);
    }

    public boolean isEnabled(String name, boolean defaultValue, Context context) {
        RoxStringBase flag = repository.getFeatureFlagByName(name);
        // Only the first call for a name registers a flag with its default. A later call with
        // another default reuses that flag but still passes its own default to dynamicIsEnabled.
        if (flag == null) {
            flag = entitiesProvider.createFlag(defaultValue);
            repository.addFeatureFlag(flag, name);
        }
        return dynamicFlags.dynamicIsEnabled(flag, defaultValue, context);
    }
}
