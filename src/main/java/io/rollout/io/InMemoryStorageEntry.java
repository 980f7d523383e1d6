/*
 * Holds one value in memory; read gives null until a write and again after remove.
 */
package io.rollout.io;

public class InMemoryStorageEntry<T> implements StorageEntry<T> {
    /**
     * Volatile so that a write on one thread is seen by reads on other threads.
     */
    private volatile T value;

    @Override
    public T read() {
        return value;
    }

    @Override
    public void write(T value) {
        this.value = value;
    }

    @Override
    public void remove() {
        value = null;
    }
}
