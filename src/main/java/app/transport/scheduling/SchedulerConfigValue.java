/*
 * Immutable SchedulerConfig value that pairs a Clock with a per-Priority map of ConfigValue;
 * equality is checked against any SchedulerConfig through its getters.
 */
package app.transport.scheduling;

import events.Priority;

import time.Clock;

import java.util.Map;
import java.util.Objects;

public final class SchedulerConfigValue extends SchedulerConfig {
    public final Clock clock;
    public final Map<Priority, SchedulerConfig.ConfigValue> values;

    public SchedulerConfigValue(Clock clock, Map<Priority, SchedulerConfig.ConfigValue> values) {
        // Both fields reject null at construction with NullPointerException, so the getters never
        // return null.
        Objects.requireNonNull(clock, "Null clock");
        this.clock = clock;
        Objects.requireNonNull(values, "Null values");
        this.values = values;
    }

    @Override
    public Clock getClock() {
        return this.clock;
    }

    @Override
    public Map<Priority, SchedulerConfig.ConfigValue> getValues() {
        return this.values;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any SchedulerConfig, not only this class, and compares clock and values through
        // getClock and getValues.
        if (o instanceof SchedulerConfig) {
            SchedulerConfig that = (SchedulerConfig) o;
            return this.clock.equals(that.getClock()) && this.values.equals(that.getValues());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the clock and values hashes by XOR and multiplication with 1000003; equal clock
        // and values always give the same hash.
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
