/*
 * Keeps cache items in a map keyed by item id. Every read and write holds the one shared lock, so
 * callers on different threads see a consistent map.
 */
package com.zallano.db.loader.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoaderCache<T> {

    /**
     * The lock and the map are public, so outside code that touches items directly must hold this
     * lock to keep the same guarantee.
     */
    public final Object                  lock  = new Object();
    public final Map<Long, CacheItem<T>> items = new HashMap<>();

    public void put(CacheItem<T> item) {
        synchronized (lock) {
            // An item whose id is already present replaces the earlier one.
            items.put(item.id, item);
        }
    }

    public boolean hasItem(long id) {
        synchronized (lock) {
            return items.containsKey(id);
        }
    }

    public List<CacheItem<T>> listItems() {
        synchronized (lock) {
            List<CacheItem<T>> result = new ArrayList<>();
            // Returns a new list, so callers can iterate it without the lock. Its order follows
            // the HashMap and is unspecified.
            result.addAll(items.values());
            return result;
        }
    }

    public CacheItem<T> getItem(long id) {
        synchronized (lock) {
            return items.get(id);
        }
    }

}
