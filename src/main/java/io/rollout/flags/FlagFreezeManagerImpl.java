/*
 * Applies one Freeze level to every ClientFlag: to those already registered at construction, and
 * to later ones through the flagAddedEvent listener, which runs on the publishing thread.
 * Unfreezing always passes UntilLaunch, whatever level was set, whether for all flags or for one
 * flag found by name.
 */
package io.rollout.flags;

import io.rollout.events.Pubsub;

/**
 * Freezes each client flag at the given level as it is registered, and unfreezes on request.
 */
public class FlagFreezeManagerImpl implements FlagFreezeManager {
    private final FeatureFlagsRepository repository;
    private final Freeze freeze;

    public FlagFreezeManagerImpl(FeatureFlagsRepository repository, Pubsub<RoxStringBase> pubsub, Freeze freeze) {
        this.repository = repository;
        this.freeze = freeze;
        // With a null freeze, nothing is frozen and no listener is added, but unfreeze still acts
        // on existing client flags.
        if (freeze != null) {
            for (RoxStringBase flag : repository.getAllFlags().values()) {
                freezeFlag(flag);
            }
            // The listener catches only flags published from this point on; flags registered
            // earlier were handled by the loop above.
            pubsub.addListener("io.rollout.flags.flagAddedEvent", (eventName, flag) -> freezeFlag(flag));
        }
    }

    private void freezeFlag(RoxStringBase flag) {
        if (flag instanceof ClientFlag) {
            ((ClientFlag) flag).freeze(freeze);
        }
    }

    @Override
    public void unfreeze() {
        for (RoxStringBase flag : repository.getAllFlags().values()) {
            // UntilLaunch is the last Freeze constant, so under an ordinal check like
            // FreezeContext.unfreeze it releases a flag frozen at any level.
            if (flag instanceof ClientFlag) {
                ((ClientFlag) flag).unfreeze(Freeze.UntilLaunch);
            }
        }
    }

    @Override
    public void unfreezeFlagWithName(String name) {
        RoxStringBase flag = repository.getFeatureFlagByName(name);
        // A name with no flag, or a flag that is not a ClientFlag, is ignored.
        if (flag instanceof ClientFlag) {
            ((ClientFlag) flag).unfreeze(Freeze.UntilLaunch);
        }
    }
}
