package com.zallano.db.loader.cache;

import java.util.List;

/**
 * One page of a loader's cache: its id, the sequence id that orders pages (negative ids sort
 * apart and are never evicted by the anchor), the page's elements, and whether the page is left
 * out when gaps are computed.
 */
public class CacheItem<T> {
    public final long id;
    public final long seqId;
    public final List<T> elements;
    public final boolean ignored;

    public CacheItem(long id, long seqId, List<T> elements, boolean ignored) {
        this.id = id;
        this.seqId = seqId;
        this.elements = elements;
        this.ignored = ignored;
    }
}
