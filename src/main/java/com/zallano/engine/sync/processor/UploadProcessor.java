/*
 * Runs file uploads one at a time, in FIFO order, on a dedicated HandlerThread. processNext marks
 * the queue head as current by its ticket id and posts worker.processTask for it. The task stays
 * in the queue until onStateChanged sees a final state, which removes it, clears currentTaskId and
 * starts the next upload.
 */
package com.zallano.engine.sync.processor;

import android.os.Handler;
import android.os.HandlerThread;

import com.zallano.engine.idle.OnIdleListener;
import com.zallano.engine.sync.processor.core.BaseTaskProcessor;
import com.zallano.engine.sync.processor.core.ProcessorWorker;
import com.zallano.engine.sync.task.BaseTask;
import com.zallano.engine.sync.task.SyncTask;
import com.zallano.engine.sync.task.UploadFileTask;
import com.zallano.model.SyncState;
import com.zallano.util.QueueUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class UploadProcessor extends BaseTaskProcessor<UploadFileTask> implements SyncTask.OnStateChangedListener {

    public final Queue<UploadFileTask> queue = new LinkedList<>();
    public final Object lock = new Object();

    /**
     * Ticket id of the upload in progress, or null; while it is set, processNext does nothing.
     */
    public Long currentTaskId;

    public final Handler handler;

    public UploadProcessor(ProcessorWorker worker, OnIdleListener onIdleListener) {
        super(worker, onIdleListener);
        // The thread is started before getLooper, which would otherwise return null.
        HandlerThread handlerThread = new HandlerThread("UploadProcessorThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void onStateChanged(SyncTask task) {
        SyncState syncState = ((BaseTask) task).ticket.state;
        if (syncState == SyncState.WAITING || syncState == SyncState.RUNNING) {
            return;
        }
        synchronized (lock) {
            QueueUtils.removeTaskById(queue, ((BaseTask) task).ticket.id);
            // currentTaskId is unboxed for the comparison, so the ids are compared by value.
            if (currentTaskId != null && currentTaskId == ((BaseTask) task).ticket.id) {
                currentTaskId = null;
            }
        }
        // Called outside lock; processNext takes lock itself before choosing the next task.
        processNext();
    }

    @Override
    public void cancel(long syncId) {
        synchronized (lock) {
            QueueUtils.removeTaskById(queue, syncId);
        }
    }

    @Override
    public void enqueue(int taskId, long oldId, long newId) {
        synchronized (lock) {
            QueueUtils.updateAllTasks(queue, taskId, oldId, newId);
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            // A null token drops every post still pending, so no queued processTask call starts
            // after the clear.
            handler.removeCallbacksAndMessages(null);
            ArrayList<UploadFileTask> pendingTasks = new ArrayList<>(queue);
            queue.clear();
            currentTaskId = null;
            for (UploadFileTask task : pendingTasks) {
                task.cancel();
            }
        }
    }

    @Override
    public boolean isIdle() {
        // The running upload stays in the queue, so it keeps the processor from counting as idle.
        return queue.isEmpty();
    }

    public final void processNext() {
        UploadFileTask peek;
        synchronized (lock) {
            if (currentTaskId != null) {
                return;
            }
            if (queue.isEmpty()) {
                onIdle();
                return;
            }
            // The task is peeked rather than polled; it is removed later, when its final state
            // arrives.
            peek = queue.peek();
            currentTaskId = peek.ticket.id;
        }
        handler.post(() -> worker.processTask(peek));
    }

    @Override
    public int size() {
        return queue.size();
    }
}
