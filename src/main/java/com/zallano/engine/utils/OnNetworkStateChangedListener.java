package com.zallano.engine.utils;

/**
 * NetworkStateController calls these only on a state change or on its first check.
 */
public interface OnNetworkStateChangedListener {

    /**
     * Called when the network connection becomes available, and on the first check if it is
     */
    void onNetworkAvailable();

    /**
     * Called when the network connection is lost, and on the first check if there is none
     */
    void onNetworkLost();
}
