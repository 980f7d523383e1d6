/*
 * Declares the flag registry: flags are added under a cleaned name, looked up by name or
 * namespace, cleared, and evaluated by name. FlagFreezeManagerImpl walks getAllFlags.
 */
package io.rollout.flags;

import io.rollout.context.Context;
import io.rollout.roxx.EvaluationContext;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public interface FeatureFlagsRepository {
    void addFeatureFlag(RoxStringBase featureFlag, String cleanedName);

    void clearAll();

    ConcurrentHashMap<String, RoxStringBase> getAllFlags();

    RoxStringBase getFeatureFlagByName(String name);

    Collection<RoxStringBase> getFlagsForNamespace(String namespace);

    String getValueForFeatureFlagByName(String featureFlagName, Context clientContext, EvaluationContext evalContext);
}
