package com.zallano.engine.utils;

import android.os.Handler;

import runnables.FocusRunnable;

/**
 * Holds the handler, listener and running flag the heartbeat task uses. The flag is volatile so
 * that other threads see updates.
 */
public class HeartBeatMaker {

    public final Runnable heartbeatTask = new FocusRunnable(this);
    public final OnHeartbeatListener listener;
    public final Handler handler;

    public volatile boolean running;

    public HeartBeatMaker(Handler handler, OnHeartbeatListener listener) {

        this.handler = handler;
        this.listener = listener;
    }
}
