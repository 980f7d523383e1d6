package app.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the connectivity broadcasts and tells the listener when the network comes (onConnected) or goes
 * (onNetworkDown). Only changes are told; the first check reports the state it finds.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public final ConnectivityManager connectivityManager;
    public final ConnectivityListener listener;
    public Boolean connected;

    public ConnectivityReceiver(Context context, ConnectivityListener listener) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.listener = listener;
    }

    public final synchronized void refresh() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = info != null && info.isConnected() && info.isAvailable();
        if (connected != null && isConnected == connected) {
            return;
        }
        connected = isConnected;
        if (isConnected) {
            listener.onConnected();
        } else {
            listener.onNetworkDown();
        }
    }

    public boolean isConnected() {
        refresh();
        return connected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        refresh();
    }
}
