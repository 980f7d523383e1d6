/*
 * Runs attachment uploads one at a time. Requests wait in a FIFO queue guarded by lock, and
 * currentTaskId marks the single request in flight. processNext posts the head request to a
 * dedicated handler thread. When a request reports a state other than waiting or running, attach
 * removes it, clears the marker if it matches and starts the next request; an empty queue calls
 * release instead.
 */
package app.processor;

import android.os.Handler;
import android.os.HandlerThread;

import app.messaging.TaskRunnable;
import app.model.JobState;
import app.request.AttachmentRequest;
import app.request.BaseTask;
import app.request.Request;
import app.util.AppHelpers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import app.processor.ProcessorServices;
import tasks.TaskCache;
import tasks.TaskProcessor;

public class UploadQueue extends TaskCache<AttachmentRequest> implements Request.Listener {

    public final Queue<AttachmentRequest> queue = new LinkedList<>();
    public final Object lock = new Object();
    public Long currentTaskId;
    public final Handler handler;

    public UploadQueue(TaskProcessor processor, ProcessorServices services) {
        super(processor, services);

        // Each instance starts its own background thread, and nothing in this class quits its
        // looper.
        HandlerThread thread = new HandlerThread("UploadProcessorThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void evict(long taskId) {
        synchronized (lock) {
            AppHelpers.pollTaskById(queue, taskId);
        }
    }

    @Override
    public void attach(Request request) {
        BaseTask task = (BaseTask) request;

        JobState taskState = task.ticket.state;
        // A task in WAITING or RUNNING state leaves the queue and the current marker untouched.
        if (taskState == JobState.WAITING || taskState == JobState.RUNNING) {
            return;
        }

        synchronized (lock) {
            AppHelpers.pollTaskById(queue, task.ticket.id);

            // currentTaskId is a boxed Long, and this comparison unboxes it, which is why the null
            // check must come first.
            if (currentTaskId != null && currentTaskId == task.ticket.id) {
                currentTaskId = null;
            }
        }
        // This call is made outside the lock because processNext takes the lock itself.
        processNext();
    }

    @Override
    public void put2(int state, long userId, long taskId) {
        synchronized (lock) {
            AppHelpers.notifyTasksProgress(queue, state, userId, taskId);
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            handler.removeCallbacksAndMessages(null);

            // The queue is copied before it is cleared so each removed request can still be
            // executed afterwards; pending handler posts are dropped first so none of them runs a
            // task that was just cleared.
            ArrayList<AttachmentRequest> tasks = new ArrayList<>(queue);
            queue.clear();
            currentTaskId = null;

            for (AttachmentRequest task : tasks) {
                task.execute();
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public int size() {
        return queue.size();
    }

    public final void processNext() {
        AttachmentRequest task;

        synchronized (lock) {
            // A non-null marker means a task is already posted, so nothing new starts until attach
            // clears the marker.
            if (currentTaskId != null) {
                return;
            }

            if (queue.isEmpty()) {
                release();
                return;
            }

            // peek leaves the task queued; attach or evict removes it later by matching its ticket
            // id.
            task = queue.peek();
            currentTaskId = task.ticket.id;
        }

        // The post happens after the lock is released; only the head task chosen under the lock is
        // posted.
        handler.post(new TaskRunnable(this, task, 1));
    }
}
