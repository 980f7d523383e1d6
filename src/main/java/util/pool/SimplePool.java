/*
 * Keeps up to a fixed number of released objects in an array used as a stack. release pushes at
 * index size and acquire pops the top slot, so the most recently released object is reused first.
 */
package util.pool;

import androidx.core.util.Pools;

/**
 * Simple (non-synchronized) pool of objects.
 */
public class SimplePool<T> implements Pools.Pool<T> {
    public final Object[] elements;
    public int size;

    /**
     * Creates a new instance with the given capacity.
     *
     * @param capacity The max capacity
     */
    public SimplePool(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        elements = new Object[capacity];
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            Object instance = elements[lastPooledIndex];
            // Clearing the slot drops the pool's reference to the object it hands out.
            elements[lastPooledIndex] = null;
            size--;
            return (T) instance;
        }

        // An empty pool returns null, which leaves creating an instance to the caller.
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean release(T element) {
        // This check compares identities across the occupied slots only, so releasing an object
        // that is already pooled throws.
        if (isInPool(element)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < elements.length) {
            elements[size] = element;
            size++;
            return true;
        }
        // A full pool rejects the object and returns false.
        return false;
    }

    private boolean isInPool(T element) {
        for (int i = 0; i < size; i++) {
            if (elements[i] == element) {
                return true;
            }
        }
        return false;
    }
}
