/*
 * Keeps local override values by flag name, persisted through a storage entry, and returns them
 * ahead of the computed flag value. The instance attaches itself to every flag already registered
 * and, through flagAddedEvent, to each flag added later. Setting or clearing an override first
 * unfreezes the flag, so the change shows on the next evaluation.
 */
package io.rollout.flags;

import io.rollout.events.Pubsub;
import io.rollout.io.StorageEntry;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public final class FlagOverridesImpl implements Pubsub.Listener<RoxStringBase>, FlagOverrides {

    private final StorageEntry<Map<String, String>> storage;
    private final FlagFreezeManager freezeManager;

    /**
     * Starts empty; replaced by the stored map when storage has one.
     */
    private Map<String, String> overrides = new ConcurrentHashMap<String, String>();

    public FlagOverridesImpl(final FeatureFlagsRepository registry, final Pubsub<RoxStringBase> pubsub,
                             StorageEntry<Map<String, String>> storage, FlagFreezeManager freezeManager)
    {
        this.storage = storage;
        this.freezeManager = freezeManager;

        pubsub.addListener("io.rollout.flags.flagAddedEvent", this);

        // Attach the overrides to the already registered flags
        for (RoxStringBase flag: registry.getAllFlags().values()) {
            ClientFlagUtils.setOverrides(flag, this);
        }

        Map<String, String> storedOverrides = storage.read();

        // A null read means nothing was stored yet, so the empty map is kept.
        if(storedOverrides != null)
        {
            this.overrides = storedOverrides;
        }
    }

    private void persist() {
        storage.write(overrides);
    }

    @Override
    public final void clearOverride(final String name) {
        ClientFlagUtils.checkFlagName(name);

        // Unfreezing comes first so a frozen value cannot hide the removal.
        freezeManager.unfreezeFlagWithName(name);

        overrides.remove(name);

        persist();
    }

    @Override
    public final void clearOverrides() {
        freezeManager.unfreeze();

        // The storage entry is removed instead of written empty; a later construction reads null
        // and starts with an empty map.
        overrides = new ConcurrentHashMap<String, String>();
        storage.remove();
    }

    @Override
    public final String getOverride(final String name) {
        ClientFlagUtils.checkFlagName(name);
        return overrides.get(name);
    }

    @Override
    public final <T> T getValue(final String name, final FlagValueConverter<T> converter, final Callable<T> defaultProvider) {
        ClientFlagUtils.checkFlagName(name);

        if (overrides.containsKey(name)) {
            // Stored strings are converted on read, so with BOOL a stored "true" yields true.
            return converter.fromStringValue(overrides.get(name));
        }
        try {
            return defaultProvider.call();
        } catch (Exception e) {
            // Failures of the default provider are handed to the helper and give null.
            ClientFlagUtils.handleUncheckedException(e);
            return null;
        }
    }

    @Override
    public final boolean hasOverride(final String name) {
        ClientFlagUtils.checkFlagName(name);

        return overrides.containsKey(name);
    }

    @Override
    public final void setOverride(final String name, final String overrideValue) {
        ClientFlagUtils.checkFlagName(name);

        freezeManager.unfreezeFlagWithName(name);

        overrides.put(name, overrideValue);

        persist();
    }

    @Override
    public final void onEventReceived(String eventName, RoxStringBase flag) {
        // Ignores any other event name, because this listener may be reached for other events.
        if("io.rollout.flags.flagAddedEvent".equals(eventName)) {

            // If override was added and then flag is being registered
            ClientFlagUtils.setOverrides(flag, this);
        }
    }
}
