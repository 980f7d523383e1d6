package io.rollout.io;

/**
 * One stored value; read gives null when nothing is stored.
 */
public interface StorageEntry<T> {
    T read();

    void write(T value);

    void remove();
}
