/*
 * Tracks whether an active network is both connected and available, and tells its listener only
 * when that answer changes; connected stays null until the first check, so that check always fires
 * one callback. Broadcasts and isConnected both go through the same synchronized recheck.
 */
package com.zallano.engine.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateController extends BroadcastReceiver {

    public final ConnectivityManager connectivityManager;
    public final OnNetworkStateChangedListener listener;
    public Boolean connected;

    public NetworkStateController(Context context, OnNetworkStateChangedListener listener) {

        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.listener = listener;
    }

    public final synchronized void refreshConnectionState() {

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = info != null && info.isConnected() && info.isAvailable();

        // Example: stored true and a new check of false gets past here, stores false and calls
        // onNetworkLost.
        if (connected != null && isConnected == connected) {
            return;
        }

        if ((connected = isConnected)) {
            listener.onNetworkAvailable();

        } else {
            listener.onNetworkLost();
        }
    }

    public boolean isConnected() {
        refreshConnectionState();
        // Not null here, since the refresh either returned early on a non-null value or assigned
        // one.
        return connected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        refreshConnectionState();
    }
}
