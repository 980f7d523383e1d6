/*
 * Serves every element type from one shared instance that never holds a value.
 */
package io.rollout.internal;

import io.rollout.com.google.common.base.Optional;

/**
 * The empty Optional.
 */
public final class Absent<T> extends Optional<T> {
    private static final Absent<Object> INSTANCE = new Absent<>();

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> a() {
        // The unchecked cast holds because the instance stores no T. get throws
        // IllegalStateException and orNull gives null.
        return (Optional<T>) INSTANCE;
    }

    @Override
    public boolean isPresent() {
        return false;
    }

    @Override
    public T get() {
        throw new IllegalStateException("Optional.get() cannot be called on an absent value");
    }

    @Override
    public T orNull() {
        return null;
    }
}
