/*
 * Contract for a typed sync task queue: enqueue by queue index and target ids, clear, cancel per
 * account, report size, and idle support.
 */
package com.zallano.engine.sync.processor.core;

import com.zallano.engine.idle.Idleable;
import com.zallano.engine.sync.task.SyncTask;

public interface TaskProcessor<T extends SyncTask> extends Idleable {

    void enqueue(int queueIndex, long targetId, long subTargetId);

    void clear();

    void cancel(long accountId);

    int size();
}
