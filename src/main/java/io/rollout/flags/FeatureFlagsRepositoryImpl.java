/*
 * Holds registered flags in a concurrent map keyed by name and publishes an event when a flag is
 * added or all are cleared. Listeners on flagAddedEvent use it to configure each new flag. Lookups
 * return null for unknown names, which callers treat as "not a flag".
 */
package io.rollout.flags;

import io.rollout.context.Context;
import io.rollout.events.Pubsub;
import io.rollout.roxx.EvaluationContext;
import io.rollout.utils.NamespaceFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FeatureFlagsRepositoryImpl
        implements FeatureFlagsRepository
{

    private Pubsub<RoxStringBase> pubsub;
    private ConcurrentHashMap<String, RoxStringBase> flagsByName;

    public FeatureFlagsRepositoryImpl(Pubsub<RoxStringBase> pubsub)
    {
        this.pubsub = pubsub;
        this.flagsByName = new ConcurrentHashMap<String, RoxStringBase>();
    }

    @Override
    public void addFeatureFlag(RoxStringBase featureFlag, String cleanedName)
    {
        // The name is set before insertion so the map key and the flag's own name match; a second
        // flag with the same cleaned name replaces the first.
        featureFlag.setName(cleanedName);

        flagsByName.put(featureFlag.getName(), featureFlag);
        // Published after the put, so listeners that look the flag up by name already find it.
        pubsub.publish("io.rollout.flags.flagAddedEvent",
                featureFlag);
    }

    @Override
    public void clearAll()
    {
        flagsByName.clear();
        pubsub.publish("io.rollout.flags.flagsCleared", null);
    }

    @Override
    public ConcurrentHashMap<String, RoxStringBase> getAllFlags()
    {
        // Returns the live map, not a copy; changes made through it affect the repository.
        return flagsByName;
    }

    @Override
    public RoxStringBase getFeatureFlagByName(String name)
    {
        return flagsByName.get(name);
    }

    @Override
    public Collection<RoxStringBase> getFlagsForNamespace(String namespace)
    {
        if (namespace == null)
        {
            // A null namespace selects every flag, as a fresh list.
            return new ArrayList<RoxStringBase>(
                    getAllFlags().values()
            );
        }

        NamespaceFilter namespaceFilter = new NamespaceFilter();

        // Filters a snapshot list: unmatched flags are collected first, then removed in one step,
        // so the list is not changed while it is iterated.
        ArrayList<RoxStringBase> flags = new ArrayList<RoxStringBase>(getAllFlags().values());

        List<RoxStringBase> unmatchedEntities = new ArrayList<RoxStringBase>();
        for(RoxStringBase flag : flags)
        {
            if(!namespaceFilter.isEntityInNamespace(namespace, flag.getName()))
            {
                unmatchedEntities.add(flag);
            }
        }

        flags.removeAll(unmatchedEntities);

        return flags;
    }

    @Override
    public String getValueForFeatureFlagByName(String featureFlagName, Context clientContext, EvaluationContext evalContext)
    {
        RoxStringBase featureFlag = getFeatureFlagByName(featureFlagName);

        if(featureFlag != null)
        {
            return featureFlag.getStringValue(clientContext, evalContext);
        }

        return null;
    }
}
