/*
 * Keeps a cache of items keyed by id, loads the ids batched through addPendingIds, prunes the
 * cache against an anchor, and then reports the sorted items together with the gaps between their
 * sequence ids. On the first load it tries loadFromCache, and if that gives nothing it starts from
 * getInitialId; later loads reuse startId, which each load sets to the first non-ignored item's
 * seqId. pendingIds is shared across threads and guarded by lock. The cache's own map is guarded
 * by cache.lock, which loadData takes while holding lock.
 */
package com.zallano.db.loader;

import android.content.Context;

import com.zallano.common.users.UserProvider;
import com.zallano.db.loader.cache.CacheItem;
import com.zallano.db.loader.cache.LoaderCache;
import com.zallano.db.loader.gap.Gap;
import com.zallano.util.PrimitiveUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import comparators.AdapterItemComparator;

public abstract class AbsCacheDataLoader<C, R> extends AbsWorkspaceUserLoader<R> {

    public final LoaderCache<C> cache = new LoaderCache<>();
    public final Set<Long> pendingIds = new HashSet<>();
    public final Object lock = new Object();
    public final List<Gap> gaps = new ArrayList<>();
    /**
     * Passed to createUserProvider as its workspace id.
     */
    public final long userId;

    public List<CacheItem<C>> items;
    public Long startId;
    /**
     * -2 means no anchor: no seqId check matches it and it prunes no item with seqId >= 0. -1
     * prunes every such item and sets needsRefresh.
     */
    public long anchorId = -2;
    public boolean needsRefresh;
    public boolean loaded;

    public AbsCacheDataLoader(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    /**
     * @return the initial id to start loading items from.
     */
    public abstract long getInitialId();

    /** Reloads now (a started loader loads again; a stopped one on its next start). */
    public void forceRefresh() {
        onContentChanged();
    }

    /**
     * Use this method to batch items to be loaded.
     */
    public void addPendingIds(long... ids) {
        if (ids == null) return;
        synchronized (lock) {
            for (long i : ids) {
                // Null arrays and the value -1 are skipped, so callers can pass -1 for an absent
                // id.
                if (i != -1) {
                    pendingIds.add(i);
                }
            }
        }
    }

    /**
     * Moves an item to a new position in the cache.
     */
    public void moveItem(long oldId, long newId, long anchorId) {
        boolean hasItem = cache.hasItem(oldId);
        if (hasItem) {
            CacheItem<C> item;
            synchronized (cache.lock) {
                item = cache.items.remove(oldId);
            }
            // hasItem was checked outside cache.lock, so another thread may have removed the item
            // in between. A null here means there is nothing to move.
            if (item == null) {
                return;
            }
            CacheItem<C> newItem = new CacheItem<>(newId, anchorId, item.elements, false);
            cache.put(newItem);
        }
    }

    /**
     * Loads the items with the given ids.
     */
    public abstract List<CacheItem<C>> loadItems(LoaderCache<C> cache, long[] ids, UserProvider userProvider);

    public abstract void fetchItems(boolean visible, long startId, UserProvider userProvider);

    @Override
    public LoaderData<R> loadData() {
        final UserProvider userProvider = createUserProvider(userId);

        if (!loaded) {
            LoaderData<R> loaderData = loadFromCache(userProvider);
            // A non-null cache result is returned without setting loaded, so the next load also
            // tries the cache first.
            if (loaderData != null) {
                return loaderData;
            }
            startId = getInitialId();
        }

        fetchItems(!loaded, startId, userProvider);

        final List<Long> completedIds = new ArrayList<>();
        synchronized (lock) {
            // Add requested ids if there are any.
            long[] requestedIds = PrimitiveUtils.toLongArray(pendingIds);
            completedIds.addAll(pendingIds);
            List<CacheItem<C>> loadedItems;

            if (requestedIds.length > 0) {
                loadedItems = loadItems(cache, requestedIds, userProvider);
            } else {
                loadedItems = Collections.emptyList();
            }

            for (CacheItem<C> item : loadedItems) {
                // Long.valueOf makes this List.remove(Object); a bare long would select remove(int
                // index). After this loop, completedIds holds only the ids that were requested but
                // not returned.
                completedIds.remove(Long.valueOf(item.id));
                cache.put(item);
            }

            // Remove requested items that were not loaded and items below the anchor.
            synchronized (cache.lock) {
                Iterator<Map.Entry<Long, CacheItem<C>>> iterator = cache.items.entrySet().iterator();
                while (iterator.hasNext()) {
                    CacheItem<C> item = iterator.next().getValue();
                    boolean remove;
                    if (!completedIds.contains(item.id)) {
                        // With anchorId 10, seqId 7 is pruned while 12 and -3 are kept. With
                        // anchorId -1, every seqId from 0 up is pruned.
                        remove = (item.seqId < anchorId || anchorId == -1) && item.seqId >= 0;
                    } else {
                        remove = true;
                    }
                    if (remove) {
                        iterator.remove();
                    }
                }
            }
            // Cleared under the lock, so an id that a broadcast adds after this load read the ids
            // waits for the next load.
            pendingIds.clear();
        }

        items = cache.listItems();
        Collections.sort(items, AdapterItemComparator.INSTANCE);

        needsRefresh = anchorId == -1;

        Long lastId = null;
        gaps.clear();
        for (CacheItem<C> item : items) {
            if (item.ignored) {
                continue;
            }

            // A non-ignored item sitting exactly on a real anchor also flags a refresh.
            if (anchorId != -2 && item.seqId == anchorId) {
                needsRefresh = true;
            }

            if (lastId == null) {
                lastId = item.seqId;
                startId = lastId;
            } else {
                long id = item.seqId;
                // Example: consecutive seqIds 4 then 7 give Gap.of(4, 7). 4 then 5 gives no gap,
                // and neither does a previous seqId below 0.
                if (lastId >= 0 && id - lastId > 1) {
                    gaps.add(Gap.of(lastId, id));
                }
                lastId = id;
            }
        }

        // refresh is true only for the first completed load, because loaded is set right after
        // this call.
        LoaderData<R> loaderData = buildData(items, gaps, !loaded, startId, anchorId, needsRefresh, userProvider);
        loaded = true;
        return loaderData;
    }

    /**
     * @return the loaded data from cache or null if the data should be loaded.
     */
    public abstract LoaderData<R> loadFromCache(UserProvider userProvider);

    public abstract LoaderData<R> buildData(List<CacheItem<C>> items, List<Gap> gaps, boolean refresh, long startId,
        long anchorId, boolean needsRefresh, UserProvider userProvider);
}
