package io.rollout.flags;

import java.util.concurrent.Callable;

/**
 * The freeze state of one flag: while frozen, the first value computed is kept.
 */
public final class FreezeContext {
    private Freeze freeze = Freeze.None;
    private String frozenValue;

    public synchronized void freeze(Freeze freeze) {
        this.freeze = freeze == null ? Freeze.None : freeze;
    }

    /**
     * Drops the kept value when the flag is frozen at most until the given level.
     */
    public synchronized void unfreeze(Freeze level) {
        if (freeze.ordinal() <= level.ordinal()) {
            frozenValue = null;
        }
    }

    public synchronized boolean isFrozen() {
        return frozenValue != null;
    }

    public synchronized String getFrozenValue() {
        return frozenValue;
    }

    public synchronized <T> T getValue(Callable<T> compute, FlagValueConverter<T> converter) {
        if (freeze == Freeze.None) {
            return call(compute);
        }
        if (frozenValue == null) {
            T value = call(compute);
            if (value == null) {
                return null;
            }
            frozenValue = converter.toStringValue(value);
        }
        return converter.fromStringValue(frozenValue);
    }

    private static <T> T call(Callable<T> compute) {
        try {
            return compute.call();
        } catch (Exception e) {
            ClientFlagUtils.handleUncheckedException(e);
            return null;
        }
    }
}
