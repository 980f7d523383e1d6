/*
 * Base for list loaders that reload in response to local broadcasts. The constructor registers one
 * receiver built from the subclass's createFilter, and each matching broadcast is passed to
 * onBroadcast. onReset cancels loading, drops the result and unregisters the receiver.
 */
package app.loaders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * @param <T> type of result you will return for the loader
 */
public abstract class ReceiverLoader<T> extends BaseListLoader<T> {

    public abstract IntentFilter createFilter();

    public abstract void onBroadcast(Intent intent);

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ReceiverLoader.this.onBroadcast(intent);
        }
    };

    public ReceiverLoader(Context context) {
        super(context);
        // createFilter runs inside this superclass constructor, before subclass fields are
        // assigned, so overrides must not depend on those fields.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, createFilter());
    }

    @Override
    protected void onReset() {
        cancelLoad();
        result = null;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
