/*
 * Adds a debounced refresh: each scheduleRefresh call drops everything pending on the handler and
 * reposts refreshTask 50 ms later, so a burst of calls runs it only once.
 */
package com.zallano.db.loader;

import android.content.Context;
import android.os.Handler;

import tasks.FocusRunnable;

public abstract class AbsContentChangedDataLoader<T> extends AbsBroadcastDataLoader<T> {

    public final Handler handler = new Handler();
    public final Runnable refreshTask = new FocusRunnable(this);

    public AbsContentChangedDataLoader(Context context) {
        super(context);
    }

    public void scheduleRefresh() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(refreshTask, 50L);
    }
}
