/*
 * Tracks in-flight sync tickets by id and reports idle once none remain. onStateChanged drops a
 * ticket when its state counts as finished, and cancel, enqueue, clear, isIdle and onStateChanged
 * all hold lock while touching tickets.
 */
package com.zallano.engine.sync.processor;

import android.util.ArrayMap;

import com.zallano.engine.idle.OnIdleListener;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.processor.core.BaseTaskProcessor;
import com.zallano.engine.sync.processor.core.ProcessorWorker;
import com.zallano.engine.sync.task.BaseTask;
import com.zallano.engine.sync.task.ImmediateTask;
import com.zallano.engine.sync.task.SyncTask;
import com.zallano.model.SyncState;
import com.zallano.util.SyncTaskStateUtils;

import java.util.Map;

public class ImmediateProcessor extends BaseTaskProcessor<ImmediateTask> implements SyncTask.OnStateChangedListener {

    /**
     * Keyed by ticket id, which is the key that onStateChanged and cancel remove by.
     */
    public final Map<Long, SyncTicket> tickets = new ArrayMap<>();
    public final Object lock = new Object();

    public ImmediateProcessor(ProcessorWorker worker, OnIdleListener onIdleListener) {
        super(worker, onIdleListener);
    }

    @Override
    public int size() {
        return tickets.size();
    }

    @Override
    public void onStateChanged(SyncTask task) {
        SyncState syncState = ((BaseTask) task).ticket.state;
        // Only finished states are handled here. isIdle can run inside this block because Java
        // monitors are reentrant and it takes the same lock.
        if (SyncTaskStateUtils.isFinished(syncState)) {
            synchronized (lock) {
                if (tickets.containsKey(((BaseTask) task).ticket.id)) {
                    tickets.remove(((BaseTask) task).ticket.id);
                }
                if (isIdle()) {
                    onIdle();
                }
            }
        }
    }

    @Override
    public void cancel(long syncId) {
        synchronized (lock) {
            tickets.remove(syncId);
        }
    }

    @Override
    public void enqueue(int taskId, long oldId, long newId) {
        synchronized (lock) {
            // Rewrites the id on each tracked ticket through replaceId rather than adding anything
            // to the map.
            for (SyncTicket ticket : tickets.values()) {
                ticket.replaceId(taskId, oldId, newId);
            }
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            tickets.clear();
        }
    }

    @Override
    public boolean isIdle() {
        synchronized (lock) {
            return tickets.isEmpty();
        }
    }
}
