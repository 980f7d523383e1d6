/*
 * A no-argument function that sums the sizes of every cache in the sync service's database and
 * returns the total as a boxed Integer.
 */
package app.engine;

import app.sync.SyncService;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import tasks.Cache;

public final class QuerySizeProvider implements kotlin.jvm.functions.Function0
{
    public final SyncService state;

    @Override
    public final Object invoke()
    {
        // The caches are read on each call, so the total reflects their current sizes. With no
        // caches the result is 0.
        final Iterator iterator = state.database.caches.iterator();
        int i = 0;
        while (iterator.hasNext())
        {
            i += ((Cache)iterator.next()).size();
        }
        Intrinsics.stringPlus("querySize: ", i);
        return i;
    }

    public QuerySizeProvider(SyncService state)
    {
        this.state = state;
    }
}
