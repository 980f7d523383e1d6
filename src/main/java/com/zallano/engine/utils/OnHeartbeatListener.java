package com.zallano.engine.utils;

/**
 * Listener for heartbeat events
 */
public interface OnHeartbeatListener {

    void onHeartbeat();
}
