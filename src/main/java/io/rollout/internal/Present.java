/*
 * An Optional holding one reference: isPresent is always true, and get and orNull both return that
 * reference as stored.
 */
package io.rollout.internal;

import io.rollout.com.google.common.base.Optional;

public final class Present<T> extends Optional<T> {
    private final T reference;

    public Present(T reference) {
        this.reference = reference;
    }

    @Override
    public boolean isPresent() {
        return true;
    }

    @Override
    public T get() {
        return reference;
    }

    @Override
    public T orNull() {
        return reference;
    }
}
