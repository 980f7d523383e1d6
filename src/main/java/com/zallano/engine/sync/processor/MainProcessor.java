/*
 * Runs main sync tasks in batches on a Timer thread. Dependent tasks wait in a deque and run one
 * at a time as currentTask, while download tasks wait in a priority queue and move into
 * activeDownloads in groups of up to ten. scheduleProcessing arms a ProcessorTimerTask that polls
 * work under lock, sends it as one parallel ApiRequest and hands each part response to its task.
 * Tasks report back through onStateChanged, which frees their slot, requeues and pauses on
 * POSTPONE, and fires onIdle; helper state and postponed are guarded by lock.
 */
package com.zallano.engine.sync.processor;

import com.melnolor.androist.logger.LoggerKt;
import com.zallano.Twist;
import com.zallano.api.ApiError;
import com.zallano.api.ApiRequest;
import com.zallano.api.ApiRequestPart;
import com.zallano.api.ApiResponse;
import com.zallano.api.CancelException;
import com.zallano.api.DozeException;
import com.zallano.api.SessionException;
import com.zallano.engine.idle.OnIdleListener;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.processor.core.BaseTaskProcessor;
import com.zallano.engine.sync.processor.core.ProcessorWorker;
import com.zallano.engine.sync.task.BaseTask;
import com.zallano.engine.sync.task.BatchedSyncTask;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.engine.sync.task.DownloadTask;
import com.zallano.engine.sync.task.MainTask;
import com.zallano.engine.sync.task.SyncTask;
import com.zallano.model.Session;
import com.zallano.model.SyncState;
import com.zallano.model.UnparsableBatchedResponseAppError;
import com.zallano.model.UnparsableResponseAppError;
import com.zallano.util.QueueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import comparators.AdapterItemComparator;


public class MainProcessor extends BaseTaskProcessor<MainTask> implements SyncTask.OnStateChangedListener {

    /**
     * Owns both waiting queues and the in-flight slots; read or change it only while holding lock.
     */
    public final ProcessorHelper helper = new ProcessorHelper();
    public final Object lock = new Object();
    /**
     * A single Timer thread runs every ProcessorTimerTask, so two passes never overlap.
     */
    public final Timer timer = new Timer();
    /**
     * Milliseconds passed to timer.schedule. The int field starts at 0, which runs the pass as
     * soon as the timer thread is free; a negative value would make schedule throw.
     */
    public int delay;
    /**
     * While true, timer passes return without polling and isIdle ignores the queues, so waiting
     * tasks stay put until a state change or a cancel resumes processing.
     */
    public boolean postponed;
    public TimerTask timerTask;

    public MainProcessor(ProcessorWorker worker, OnIdleListener onIdleListener) {
        super(worker, onIdleListener);
    }

    @Override
    public void onStateChanged(SyncTask task) {
        SyncState syncState = ((BaseTask) task).ticket.state;

        if (syncState == SyncState.WAITING || syncState == SyncState.RUNNING) {
            return;
        }
        synchronized (lock) {
            SyncTicket ticket = ((BaseTask) task).ticket;
            DependentTask currentTask = helper.currentTask;
            // A task occupies at most one slot, so currentTask is checked by ticket id first and
            // the download map second.
            if (currentTask != null && currentTask.ticket.id == ticket.id) {
                helper.currentTask = null;
            } else if (helper.activeDownloads.containsKey(ticket.id)) {
                helper.activeDownloads.remove(ticket.id);
            }
            Objects.toString(((BaseTask) task).ticket);

            // A postponed task goes back to its queue and processing holds until it is resumed
            if (((BaseTask) task).ticket.state == SyncState.POSTPONE) {
                LoggerKt.info("MainProcessor", "onStateChanged: found postpone " + ((BaseTask) task).ticket);
                MainTask mainTask = (MainTask) task;
                int type = mainTask.getType();
                // Type 1 goes back to the front of the deque, so it is the next dependent task
                // polled. Type 0 re-enters the priority queue at the place its ordering gives. Any
                // other type is not requeued, but processing still pauses.
                if (type != 0) {
                    // Dependent task
                    if (type == 1) {
                        helper.dependentQueue.offerFirst((DependentTask) mainTask);
                    }
                } else {
                    // Download task
                    helper.downloadQueue.offer((DownloadTask) mainTask);
                }
                postponed = true;
            } else {
                // Resuming normal processing
                if (postponed) {
                    Objects.toString(((BaseTask) task).ticket);
                    // Any final state other than POSTPONE lifts the pause, even one from an
                    // unrelated task, and a fresh timer pass is armed.
                    postponed = false;
                    scheduleProcessing();
                }
            }

            // A failed dependent task whose priority is not 1 gets its change applied locally and
            // an error broadcast; failures with priority 1 skip both.
            if (((BaseTask) task).ticket.state == SyncState.FAIL && task.getType() == 1) {
                if (((BaseTask) task).ticket.priority != 1) {
                    Objects.toString(((BaseTask) task).ticket);
                    DependentTask dependentTask = (DependentTask) task;
                    dependentTask.applyLocally();
                    dependentTask.sendErrorBroadcast();
                }
            }

            // Checked after every final state, so the idle listener fires as soon as the last slot
            // frees while both queues are empty or processing is paused.
            if (isIdle()) {
                onIdle();
            }
        }
    }

    @Override
    public void cancel(long syncId) {
        synchronized (lock) {
            DependentTask currentTask = helper.currentTask;
            if (currentTask != null && currentTask.ticket.id == syncId) {
                helper.currentTask = null;
            }
            helper.activeDownloads.remove(syncId);
            // The download queue is searched only when the id is not in the dependent deque,
            // because || stops at the first non-null result.
            boolean removed = QueueUtils.removeTaskById(helper.dependentQueue, syncId) != null
                    || QueueUtils.removeTaskById(helper.downloadQueue, syncId) != null;
            // We cancelled a task but we don't have anything scheduled for processing so we schedule it.
            if (removed && postponed) {
                postponed = false;
                scheduleProcessing();
            }
        }
    }

    @Override
    public void enqueue(int taskId, long oldId, long newId) {
        synchronized (lock) {
            // Only the waiting queues are passed to QueueUtils.updateAllTasks; currentTask and
            // activeDownloads are not included.
            QueueUtils.updateAllTasks(helper.dependentQueue, taskId, oldId, newId);
            QueueUtils.updateAllTasks(helper.downloadQueue, taskId, oldId, newId);
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            // Cancelling and purging first stops a pending timer pass from polling the queues that
            // cancelAll is about to empty.
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
                timer.purge();
            }
            postponed = false;
            ProcessorHelper.cancelAll(helper);
        }
    }

    @Override
    public boolean isIdle() {
        synchronized (lock) {
            // Idle means nothing is in flight and processing is either paused or both queues are
            // empty, so a pause counts as idle even with tasks still queued.
            return helper.currentTask == null && helper.activeDownloads.isEmpty()
                    && (postponed || ProcessorHelper.isIdle(helper));
        }
    }

    /**
     * Replaces any pending timer task, so at most one ProcessorTimerTask waits on the timer. Each
     * caller in this class holds lock when it calls this.
     */
    public final void scheduleProcessing() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
            timer.purge();
        }
        timerTask = new ProcessorTimerTask(this);
        timer.schedule(timerTask, delay);
    }

    @Override
    public int size() {
        synchronized (lock) {
            return helper.dependentQueue.size() + helper.downloadQueue.size() + helper.activeDownloads.size()
                    + (helper.currentTask == null ? 0 : 1);
        }
    }

    /**
     * One scheduled pass of the processor. It re-arms itself while work is pending or in flight,
     * so processing continues until the queues drain or a pause is set.
     */
    public static class ProcessorTimerTask extends TimerTask {

        public MainProcessor processor;

        public ProcessorTimerTask(MainProcessor processor) {
            this.processor = processor;
        }

        /**
         * Dropping the processor reference makes run return at once if it starts after this call.
         */
        @Override
        public boolean cancel() {
            processor = null;
            return super.cancel();
        }

        @Override
        public void run() {
            MainProcessor processor = this.processor;
            if (processor == null) {
                return;
            }
            MainTask[] tasksArray;
            synchronized (processor.lock) {
                if (processor.postponed) {
                    return;
                }
                ProcessorHelper helper = processor.helper;
                // Work is still in flight, so this pass only re-arms the timer and checks again
                // after delay.
                if (!(helper.currentTask == null && helper.activeDownloads.isEmpty())) {
                    processor.scheduleProcessing();
                    return;
                }
                // The timer is re-armed before polling. The next pass finds the polled tasks in
                // flight and keeps re-arming until they all report back.
                if (!ProcessorHelper.isIdle(helper)) {
                    processor.scheduleProcessing();
                    tasksArray = ProcessorHelper.pollTasks(helper);
                } else {
                    // With nothing queued, the pass skips the request and goes straight to the
                    // idle check.
                    tasksArray = null;
                }
            }

            // Send the polled tasks as one batched request
            process:
            if (tasksArray != null && tasksArray.length != 0) {
                // Everything below runs outside lock, so network work does not block enqueue,
                // cancel or state callbacks.
                ProcessorWorker worker = processor.worker;
                ArrayList<MainTask> tasks = new ArrayList<>(Arrays.asList(tasksArray));
                ApiRequest.Builder builder = ApiRequest.newBuilder();
                Session session = worker.sessionStorage.getSession();
                builder.authenticate(session != null ? session.getToken() : null, Twist.getClientId());
                builder.setParallel(true);
                for (MainTask mainTask : tasks) {
                    // Every polled MainTask must be a BatchedSyncTask, or this cast throws
                    // ClassCastException.
                    BatchedSyncTask task = (BatchedSyncTask) mainTask;
                    // retryCount grows once per batch attempt for every task in the batch, before
                    // the request is sent.
                    task.getTicket().retryCount++;
                    ApiRequestPart part = task.buildRequestPart(Twist.getClientId());
                    if (builder.getParts() == null) {
                        builder.setParts(new ArrayList<>(10));
                    }
                    builder.getParts().add(part);
                    Objects.toString(part);
                }
                ApiResponse response;
                // Doze, session and cancel exceptions break out of the labelled block without
                // changing any task state, which leaves the polled tasks in their slots.
                try {
                    ApiRequest request = builder.build();
                    response = worker.apiClient.execute(request);
                } catch (DozeException e) {
                    LoggerKt.info("ProcessorWorker", "doze detected, stopping and waiting retry...");
                    worker.eventListener.onDozeDetected();
                    break process;
                } catch (SessionException e) {
                    worker.onSessionExpired();
                    break process;
                } catch (CancelException e) {
                    break process;
                }
                if (response == null) {
                    LoggerKt.warnWithoutThrowable("ProcessorWorker", "data still not received after 3 attempts");
                    worker.onRequestFailed(tasks);
                } else if (!response.isSuccessful()) {
                    ApiError error = worker.parseError(response.body);
                    // An error body with code 200 is handled as an expired session for the whole
                    // batch; any other error fails every task.
                    if (error != null && error.errorCode == 200) {
                        worker.onSessionExpired();
                    } else {
                        worker.onRequestFailed(tasks);
                    }
                } else {
                    ApiResponse[] responses;
                    try {
                        // The body must hold an array of per-part responses. If it cannot be read,
                        // every task is failed with the batched unparsable error.
                        responses = Twist.getObjectMapper().readValue(response.body, ApiResponse[].class);
                    } catch (Exception e) {
                        for (SyncTask task : tasks) {
                            if (task != null) {
                                LoggerKt.error("ProcessorWorker", null,
                                        new Throwable(task.getTicket() + ", response: " + response, e));
                                task.setAppError(UnparsableBatchedResponseAppError.INSTANCE);
                                task.fail();
                            }
                        }
                        break process;
                    }
                    // Parts are matched to tasks by index, so the response array must keep the
                    // request order and have at least as many entries as there are tasks.
                    for (int i = 0; i < tasks.size(); i++) {
                        ApiResponse partResponse = responses[i];
                        SyncTask task = tasks.get(i);
                        // A task that was cancelled elsewhere while the request ran gets no state
                        // change from its part.
                        if (worker.externalState.isTaskCanceled(task)) {
                            LoggerKt.warnWithoutThrowable("ProcessorWorker", "task canceled before onApiResponse: " + task.getTicket());
                        } else if (!partResponse.isSuccessful()) {
                            // For example, a part with code 503 is resent on its own through
                            // sendSingle, while a 404 stores the parsed error and sets FAIL.
                            if (partResponse.code >= 500) {
                                LoggerKt.warnWithoutThrowable("ProcessorWorker",
                                        "found retryable error, send as a single: " + worker.describe(partResponse));
                                worker.sendSingle(task);
                            } else {
                                LoggerKt.warnWithoutThrowable("ProcessorWorker",
                                        "found error in part of bath: " + worker.describe(partResponse));
                                task.setApiError(worker.parseError(partResponse.body));
                                task.setState(SyncState.FAIL);
                            }
                        } else {
                            // A successful part is unwrapped, handed to the task and only then
                            // marked SUCCESS. If onApiResponse throws, the task fails with the
                            // single-part unparsable error instead.
                            ApiResponse unwrappedResponse = worker.unwrapPart(partResponse, task.getTicket());
                            try {
                                task.onApiResponse(unwrappedResponse);
                                task.setState(SyncState.SUCCESS);
                            } catch (Exception e) {
                                LoggerKt.error("ProcessorWorker", null,
                                        new Throwable(task.getTicket() + ", part: " + unwrappedResponse, e));
                                task.setAppError(UnparsableResponseAppError.INSTANCE);
                                task.fail();
                            }
                        }
                    }
                }
            }

            // Every path through the labelled block, including its breaks, ends here, so a pass
            // that sent nothing still reports idle.
            if (processor.isIdle()) {
                processor.onIdle();
            }
        }
    }

    public static class ProcessorHelper {

        /**
         * Waiting dependent tasks in FIFO order; POSTPONE puts a task back at the head.
         */
        public final Deque<DependentTask> dependentQueue = new LinkedList<>();
        public final Queue<DownloadTask> downloadQueue = new PriorityQueue<>(32, AdapterItemComparator.DOWNLOAD_TASK_ORDER);
        /**
         * Downloads sent in the current batch, keyed by ticket id; the TreeMap returns them in
         * ascending id order.
         */
        public final Map<Long, DownloadTask> activeDownloads = new TreeMap<>();
        public DependentTask currentTask;

        public ProcessorHelper() {
        }

        /**
         * Returns true only when the task was queued. A task whose ticket id is already known is
         * ignored without a state change, while a different task equal to one already queued or
         * running is marked CANCELLED. Tasks that are queued are marked RUNNING.
         */
        public static boolean enqueue(ProcessorHelper helper, MainTask task) {
            switch (task.getType()) {
                case 1: {
                    // Dependent task
                    DependentTask dependentTask = (DependentTask) task;
                    DependentTask currentTask = helper.currentTask;

                    // The id check comes before equals, so resubmitting the same ticket never
                    // cancels it.
                    if (currentTask != null && currentTask.ticket.id == dependentTask.ticket.id) {
                        return false;
                    }

                    if (dependentTask.equals(currentTask)) {
                        dependentTask.setState(SyncState.CANCELLED);
                        return false;
                    }

                    for (DependentTask dependentTaskWaiting : helper.dependentQueue) {
                        if (dependentTaskWaiting.ticket.id == dependentTask.ticket.id) {
                            return false;
                        }

                        if (dependentTask.equals(dependentTaskWaiting)) {
                            dependentTask.setState(SyncState.CANCELLED);
                            return false;
                        }
                    }
                    dependentTask.setState(SyncState.RUNNING);
                    helper.dependentQueue.offer(dependentTask);
                    return true;
                }
                case 0: {
                    // Download task
                    DownloadTask downloadTask = (DownloadTask) task;

                    if (helper.activeDownloads.containsKey(downloadTask.ticket.id)) {
                        return false;
                    }
                    if (helper.activeDownloads.containsValue(downloadTask)) {
                        downloadTask.setState(SyncState.CANCELLED);
                        return false;
                    }

                    Iterator<DownloadTask> downloadTasks = helper.downloadQueue.iterator();
                    while (downloadTasks.hasNext()) {
                        DownloadTask downloadTaskWaiting = downloadTasks.next();
                        if (downloadTaskWaiting.ticket.id == downloadTask.ticket.id) {
                            return false;
                        }

                        // For duplicates, the smaller priority value survives. A waiting 1 against
                        // a new 3 cancels the new task; a waiting 5 against a new 2 removes and
                        // cancels the waiting one and queues the new.
                        if (downloadTaskWaiting.equals(downloadTask)) {
                            // Keep only the one with higher priority
                            if (downloadTaskWaiting.ticket.priority <= downloadTask.ticket.priority) {
                                downloadTask.setState(SyncState.CANCELLED);
                                return false;
                            }
                            downloadTasks.remove();
                            downloadTaskWaiting.setState(SyncState.CANCELLED);
                            break;
                        }
                    }
                    downloadTask.setState(SyncState.RUNNING);
                    helper.downloadQueue.offer(downloadTask);
                    return true;
                }
                default:
                    return false;
            }
        }

        /**
         * Polls all tasks for processing.
         *
         * @return An array of tasks for processing. Empty if there are no tasks.
         */
        public static MainTask[] pollTasks(ProcessorHelper helper) {
            // Set currentTask if available and use only it.
            if (!helper.dependentQueue.isEmpty()) {
                // Downloads are left alone while a dependent task waits; that task becomes
                // currentTask and is sent alone.
                helper.currentTask = helper.dependentQueue.poll();
                Objects.toString(helper.currentTask.ticket);
                return new MainTask[]{helper.currentTask};
            }

            // Poll a batch of download tasks; a head task with priority 1 is polled alone.
            DownloadTask maybeInteractive = helper.downloadQueue.peek();
            // A queue of 15 whose head has priority 2 yields 10 tasks and leaves 5; a head with
            // priority 1 yields just that one task.
            int batchSize = (maybeInteractive != null && maybeInteractive.ticket.priority == 1) ? 1 : 10;
            int n = 0;
            while (!helper.downloadQueue.isEmpty() && n < batchSize) {
                DownloadTask downloadTask = helper.downloadQueue.poll();
                helper.activeDownloads.put(downloadTask.ticket.id, downloadTask);
                Objects.toString(downloadTask.ticket);
                n++;
            }
            // The array holds every active download, not only those polled now. run calls this
            // only when activeDownloads is empty, so the two match. Empty queues give an empty
            // array.
            return helper.activeDownloads.values().toArray(new MainTask[helper.activeDownloads.size()]);
        }

        public static boolean isIdle(ProcessorHelper helper) {
            return helper.dependentQueue.isEmpty() && helper.downloadQueue.isEmpty();
        }

        /**
         * Cancel all tasks waiting for processing.
         */
        public static void cancelAll(ProcessorHelper helper) {
            // Every slot and queue is emptied before any task.cancel() runs, so the helper holds
            // none of the tasks while they are cancelled.
            List<SyncTask> tasks = new ArrayList<>();

            // Cancel any active download or current task
            if (helper.currentTask != null) {
                tasks.add(helper.currentTask);
                helper.currentTask = null;
            }
            tasks.addAll(helper.activeDownloads.values());
            helper.activeDownloads.clear();

            tasks.addAll(helper.dependentQueue);
            helper.dependentQueue.clear();

            tasks.addAll(helper.downloadQueue);
            helper.downloadQueue.clear();

            for (SyncTask task : tasks) {
                task.cancel();
            }
        }
    }

}
