package app.cache;

import entry.CacheEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches objects by id.
 * Supports multithreading and stores the objects in a Hash Map.
 *
 * @see CacheEntry
 */
public class EntryCache<T> {

    /**
     * All access to entries synchronizes on lock; code that touches the public map directly must
     * hold lock as well.
     */
    public final Object lock = new Object();
    public final Map<Long, CacheEntry<T>> entries = new HashMap<>();

    public void put(CacheEntry<T> entry) {
        synchronized (lock) {
            entries.put(entry.id, entry);
        }
    }

    public boolean contains(long id) {
        synchronized (lock) {
            return entries.containsKey(id);
        }
    }

    public CacheEntry<T> get(long id) {
        synchronized (lock) {
            return entries.get(id);
        }
    }
}
