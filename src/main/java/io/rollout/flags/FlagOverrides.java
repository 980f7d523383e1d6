package io.rollout.flags;

import java.util.concurrent.Callable;

/**
 * Values set on the device that take the place of a flag's own value.
 */
public interface FlagOverrides {
    void clearOverride(String name);

    void clearOverrides();

    String getOverride(String name);

    <T> T getValue(String name, FlagValueConverter<T> converter, Callable<T> defaultProvider);

    boolean hasOverride(String name);

    void setOverride(String name, String overrideValue);
}
