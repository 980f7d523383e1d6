package util.factory;

import android.util.Log;

import androidx.core.util.Pools;

import util.factory.StateVerifier;

import util.pool.SynchronizedPool;

public final class FactoryPools {

    /**
     * Shared resetter that ignores its argument, so one instance can serve every element type.
     */
    public static final Resetter<Object> noopResetter = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * Create a synchronized pool with a given capacity and {@link Factory} for generating new
     * instances.
     *
     * @param size    The max capacity of the pool.
     * @param factory The factory to use to generate new instances when needed.
     * @param <T>     The type of {@link Poolable} object the pool will contain.
     */
    public static <T extends Poolable> Pools.Pool<T> createPool(int size, Factory<T> factory) {
        // Synchronized backing pool, so concurrent acquire and release on it stay consistent.
        SynchronizedPool<T> pool = new SynchronizedPool<>(size);
        @SuppressWarnings("unchecked")
        Resetter<T> resetter = (Resetter<T>) (Resetter) noopResetter;
        return new SynchronizedFactoryPool<>(pool, factory, resetter);
    }

    /**
     * Interface for objects that to be pooled must implement
     */
    public interface Poolable {
        /**
         * Returns the object whose flag the pool sets on release and clears on acquire.
         */
        StateVerifier getPoolable();
    }

    /**
     * Interface for creating new instances of an object.
     *
     * @param <T> The type of object the factory will produce.
     */
    public interface Factory<T> {
        /**
         * Create a new instance of an object. New instances dont need to be reset, only reused
         * instances.
         */
        T create();

    }

    /**
     * Interface for objects that can 'reset' internal state before an instance is released to the
     * pool.
     *
     * @param <T> The type of object that will be reset.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Takes from the backing pool and falls back to the factory when it is empty. Release resets
     * the instance before pooling it.
     */
    public static final class SynchronizedFactoryPool<T> implements Pools.Pool<T> {

        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public SynchronizedFactoryPool(Pools.Pool<T> pool, Factory<T> factory,
                                Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // An empty pool yields null, and a new instance is created instead.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    result.getClass().toString();
                }
            }
            // Cleared on every acquire, whether the instance was reused or newly created.
            if (result instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) result).getPoolable()).a = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // Set before the pool release, so it stays set even if the pool is full or throws on a
            // double release.
            if (instance instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getPoolable()).a = true;
            }
            resetter.reset(instance);
            // False when the pool is full. The instance is then dropped after it has been flagged
            // and reset.
            return pool.release(instance);
        }
    }
}
