/*
 * Pairs a flag name with a boolean value and compares two instances by both.
 */
package io.rollout.flags.models;

import java.util.Objects;

public class FeatureFlagModel {
    private String name = null;
    /**
     * value has no getter; it is read only by equals, hashCode and toString.
     */
    private boolean value = false;

    public FeatureFlagModel(String name, boolean value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeatureFlagModel)) return false;
        FeatureFlagModel that = (FeatureFlagModel) o;
        // Two models with the same name but different values are not equal.
        return value == that.value &&
                Objects.equals(name, that.name);
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }

    @Override
    public String toString() {
        return "FeatureFlagModel{" +
                "name='" + name + '\'' +
                ", value=" + value +
                '}';
    }
}
