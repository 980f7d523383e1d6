package com.zallano.engine.utils;

import android.os.Handler;

/**
 * Holds the handler, listener and running flag the heartbeat task uses. The flag is volatile so
 * that other threads see updates.
 */
public class HeartBeatMaker {

    public final Runnable heartbeatTask = () -> {
        // Beats now and again in two minutes, until the task is removed from the handler.
        this.listener.onHeartbeat();
        this.handler.postDelayed(this.heartbeatTask, 120000L);
    };
    public OnHeartbeatListener listener;
    public Handler handler;

    public volatile boolean running;

    public HeartBeatMaker(Handler handler, OnHeartbeatListener listener) {

        this.handler = handler;
        this.listener = listener;
    }
}
