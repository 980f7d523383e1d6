package io.rollout.flags;

/**
 * A flag of the client SDK: it can be overridden and frozen, and peeked without side effects.
 */
public interface ClientFlag extends FeatureFlagCommon {
    String[] getVariations();

    String peekCurrentValue();

    String peekOriginalValue();

    void setOverrides(FlagOverrides overrides);

    void freeze(Freeze freeze);

    void unfreeze(Freeze freeze);
}
