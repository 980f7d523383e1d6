/*
 * Loader base that listens on the app-local broadcast bus. The constructor registers one receiver
 * with the subclass's filter, and every matching intent is forwarded to onBroadcastReceived. A
 * reset clears the held data and unregisters the receiver.
 */
package com.zallano.db.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class AbsBroadcastDataLoader<T> extends AbsDataLoader<T> {

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(intent);
        }
    };

    public AbsBroadcastDataLoader(Context context) {
        super(context);
        // createIntentFilter runs inside this constructor, before subclass fields are initialized,
        // so implementations must not read their own instance fields.
        LocalBroadcastManager.getInstance(c).registerReceiver(receiver, createIntentFilter());
    }

    public abstract IntentFilter createIntentFilter();

    public abstract void onBroadcastReceived(Intent intent);

    @Override
    protected void onReset() {
        super.onReset();
        data = null;
        LocalBroadcastManager.getInstance(c).unregisterReceiver(receiver);
    }
}
