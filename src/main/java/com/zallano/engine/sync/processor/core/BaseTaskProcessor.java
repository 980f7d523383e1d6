/*
 * Base for task processors that holds the shared ProcessorWorker and an optional idle listener;
 * onIdle is forwarded to that listener only when one was supplied.
 */
package com.zallano.engine.sync.processor.core;

import com.zallano.engine.idle.OnIdleListener;
import com.zallano.engine.sync.task.SyncTask;

public abstract class BaseTaskProcessor<T extends SyncTask> implements TaskProcessor<T> {

    public final ProcessorWorker worker;
    public final OnIdleListener idleListener;

    public BaseTaskProcessor(ProcessorWorker worker, OnIdleListener idleListener) {
        this.worker = worker;
        this.idleListener = idleListener;
    }

    public void onIdle() {
        if (idleListener != null) {
            idleListener.onIdle();
        }
    }
}
