/*
 * Runs acquire and release under one lock object, so concurrent calls cannot interleave their
 * updates to the parent's size and array.
 */
package util.pool;

/**
 * A synchronized (thread-safe) extension of {@link SimplePool}.
 */
public class SynchronizedPool<T> extends SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(T element) {
        synchronized (lock) {
            return super.release(element);
        }
    }
}
