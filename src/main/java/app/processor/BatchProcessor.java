/*
 * Collects client requests and sends them to the API in batches on a timer thread. Two request
 * types are handled. Type 0 BaseRequests wait in a priority queue and travel several per call,
 * recorded in pending while in flight. Type 1 SimpleRequests wait in a FIFO deque and travel alone
 * as current. All queue state and the postponed flag are guarded by lock. FlushTask snapshots a
 * batch under the lock, performs the network call outside it, and dispatches each part's result to
 * its request. attach() clears in-flight entries as tickets change state, and handles postponement
 * and resumption of flushing.
 */
package app.processor;

import app.model.BatchParseError;
import app.model.JobState;
import app.model.Session;
import app.model.UnparsableResponseError;

import app.request.BaseRequest;
import app.request.BaseTask;
import app.request.ClientRequest;
import app.request.ClientRequestable;
import app.request.Request;
import app.request.SimpleRequest;

import app.sync.SyncRequest;

import app.util.AppHelpers;

import app.AppLog;

import com.zallano.Twist;
import com.zallano.api.CancelException;
import com.zallano.api.DozeException;
import com.zallano.api.SessionException;

import de.ApiRequest;
import de.ApiResponse;
import de.BatchPart;
import de.ErrorData;

import app.cancellation.CancelChecker;

import tasks.TaskCache;
import tasks.TaskProcessor;

import app.processor.ProcessorServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class BatchProcessor extends TaskCache<ClientRequest> implements Request.Listener {

    /**
     * Only touched while holding lock.
     */
    public final JobQueues queues = new JobQueues();

    public final Object lock = new Object();

    public final Timer timer = new Timer();

    /**
     * While true, FlushTask does nothing and isEmpty() ignores queued work; it is set when a
     * request comes back POSTPONE and cleared by a later state change, an evict() hit or clear().
     */
    public boolean postponed;

    public int delayMillis;

    /**
     * At most one flush is scheduled at a time; scheduleFlush() replaces any earlier task.
     */
    public TimerTask pendingFlush;

    public static class JobQueues {

        /**
         * In-flight type 0 requests keyed by ticket id; a TreeMap, so pollBatch returns them in
         * ascending id order.
         */
        public final Map<Long, BaseRequest> pending;

        /**
         * Waiting type 1 requests; a postponed one is pushed back to the front so it keeps its
         * turn.
         */
        public final Deque<SimpleRequest> running;

        public final Queue<BaseRequest> queued;

        /**
         * The single in-flight type 1 request, or null when none is being sent.
         */
        public SimpleRequest current;

        public JobQueues() {
            SortComparator comparator = SortComparator.BY_ORDER;
            this.running = new LinkedList();
            this.queued = new PriorityQueue(32, comparator);
            this.pending = new TreeMap();
        }

        // Takes the next single request, otherwise moves up to ten queued requests
        // (only one if the head has priority 1) into the pending map.
        public static ClientRequest[] pollBatch(JobQueues jobQueues) {
            // Type 1 requests take precedence, and each is sent on its own. For example, with two
            // running and five queued, this call returns one running request and leaves the queued
            // ones untouched.
            if (!jobQueues.running.isEmpty()) {
                jobQueues.current = jobQueues.running.poll();
                Objects.toString(jobQueues.current.ticket);
                return new ClientRequest[]{jobQueues.current};
            }
            // With 12 queued and a head priority other than 1, ten move to pending and two remain;
            // with a priority-1 head, only that one moves.
            int batchSize = 10;
            if (!jobQueues.queued.isEmpty() && jobQueues.queued.peek().ticket.priority == 1) {
                batchSize = 1;
            }
            int moved = 0;
            while (!jobQueues.queued.isEmpty() && moved < batchSize) {
                BaseRequest next = jobQueues.queued.poll();
                jobQueues.pending.put(Long.valueOf(next.ticket.id), next);
                Objects.toString(next.ticket);
                moved++;
            }
            // Returns every pending value, not just the ones moved here; FlushTask calls this only
            // when pending is empty, so the two coincide there.
            return (ClientRequest[]) jobQueues.pending.values().toArray(new ClientRequest[jobQueues.pending.size()]);
        }

        /**
         * Returns true only when the request was added. An exact id match is silently refused. An
         * equal request with a different id is treated as a duplicate, and one of the two is
         * marked CANCELLED.
         */
        public static boolean enqueue(JobQueues jobQueues, ClientRequest clientRequest) {
            int type = clientRequest.getType();
            if (type == 0) {
                BaseRequest request = (BaseRequest) clientRequest;
                if (jobQueues.pending.containsKey(request.ticket.id)) {
                    return false;
                }
                // containsValue compares with equals, so an equal request already in flight
                // cancels the newcomer.
                if (jobQueues.pending.containsValue(request)) {
                    request.addHeader(JobState.CANCELLED);
                    return false;
                }
                Iterator<BaseRequest> it = jobQueues.queued.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    BaseRequest next = it.next();
                    if (next.ticket.id == request.ticket.id) {
                        return false;
                    }
                    if (next.equals(request)) {
                        // A lower priority number wins: an existing entry with priority 2 is
                        // removed and cancelled when an equal request with priority 1 arrives,
                        // while an entry with priority 1 cancels a newcomer with priority 2 or 1.
                        if (next.ticket.priority <= request.ticket.priority) {
                            request.addHeader(JobState.CANCELLED);
                            return false;
                        }
                        it.remove();
                        next.addHeader(JobState.CANCELLED);
                        break;
                    }
                }
                request.addHeader(JobState.RUNNING);
                // The queue reorders the request by SortComparator.BY_ORDER rather than placing it
                // at the tail.
                jobQueues.queued.offer(request);
                return true;
            } else if (type != 1) {
                return false;
            } else {
                SimpleRequest request = (SimpleRequest) clientRequest;
                // Duplicates of type 1 are checked against the in-flight request and the running
                // deque; unlike type 0, an equal newcomer is always the one cancelled, and
                // priority is not compared.
                if (jobQueues.current != null && jobQueues.current.ticket.id == request.ticket.id) {
                    return false;
                }
                if (request.equals(jobQueues.current)) {
                    request.addHeader(JobState.CANCELLED);
                    return false;
                }
                Iterator<SimpleRequest> it2 = jobQueues.running.iterator();
                while (it2.hasNext()) {
                    SimpleRequest next2 = it2.next();
                    if (next2.ticket.id == request.ticket.id) {
                        return false;
                    } else if (request.equals(next2)) {
                        request.addHeader(JobState.CANCELLED);
                        return false;
                    }
                }
                request.addHeader(JobState.RUNNING);
                jobQueues.running.offer(request);
                return true;
            }
        }

        /**
         * Looks only at waiting requests; in-flight ones in current and pending are not counted.
         */
        public static boolean isQueueEmpty(JobQueues jobQueues) {
            return jobQueues.running.isEmpty() && jobQueues.queued.isEmpty();
        }

        /**
         * Every container is emptied before any execute() call, so the requests run against
         * already-cleared queues. Order is current, pending, running, then queued.
         */
        public static void drainAll(JobQueues jobQueues) {
            ArrayList arrayList = new ArrayList();
            if (jobQueues.current != null) {
                arrayList.add(jobQueues.current);
                jobQueues.current = null;
            }
            arrayList.addAll(jobQueues.pending.values());
            jobQueues.pending.clear();
            arrayList.addAll(jobQueues.running);
            jobQueues.running.clear();
            arrayList.addAll(jobQueues.queued);
            jobQueues.queued.clear();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((Request) it.next()).execute();
            }
        }
    }

    public static class FlushTask extends TimerTask {

        public BatchProcessor processor;

        public FlushTask(BatchProcessor batchProcessor) {
            this.processor = batchProcessor;
        }

        /**
         * Dropping the processor reference makes a run that has already started, or a stale
         * reference to this task, end without touching the processor.
         */
        public boolean cancel() {
            this.processor = null;
            return super.cancel();
        }

        public void run() {
            ApiResponse response;
            BatchProcessor batchProcessor = this.processor;
            if (batchProcessor != null) {
                ClientRequest[] batch;
                synchronized (batchProcessor.lock) {
                    // While postponed, no new flush is scheduled here; flushing resumes only
                    // through attach() or evict().
                    if (batchProcessor.postponed) {
                        return;
                    }
                    // A batch is already in flight, so this run only re-arms the timer and waits
                    // for that batch's tickets to change state through attach().
                    if (batchProcessor.queues.current != null || !batchProcessor.queues.pending.isEmpty()) {
                        batchProcessor.scheduleFlush();
                        return;
                    }
                    if (!JobQueues.isQueueEmpty(batchProcessor.queues)) {
                        // The next flush is armed before this batch is sent, so queued work keeps
                        // draining; the next run will then see pending or current set and wait.
                        batchProcessor.scheduleFlush();
                        batch = JobQueues.pollBatch(batchProcessor.queues);
                    } else {
                        batch = null;
                    }
                }
                // Everything below runs outside lock, so the blocking network call does not stall
                // enqueuing or attach().
                flush:
                if (batch != null) {
                    TaskProcessor taskProcessor = batchProcessor.processor;
                    if (batch.length != 0) {
                        ArrayList arrayList = new ArrayList(Arrays.asList(batch));
                        ApiRequest.Builder newBuilder = ApiRequest.builder();
                        Session currentSession = taskProcessor.accounts.getSession();
                        // A missing session sends a null token rather than skipping the call.
                        newBuilder.authenticate(currentSession != null ? currentSession.token : null, Twist.getUserAgent());
                        newBuilder.parallel = true;
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            ClientRequestable item = (ClientRequestable) it.next();
                            // Each send counts as an attempt for every request in the batch.
                            item.getTicket().retryCount++;
                            BatchPart part = item.buildRequest(Twist.getUserAgent());
                            if (newBuilder.batchParts == null) {
                                newBuilder.batchParts = new ArrayList(10);
                            }
                            newBuilder.batchParts.add(part);
                            Objects.toString(part);
                        }
                        try {
                            response = taskProcessor.client.execute(newBuilder.build());
                        } catch (DozeException e) {
                            AppLog.info("ProcessorWorker", "doze detected, stopping and waiting retry...");
                            taskProcessor.session.onDisconnected();
                            break flush;
                        } catch (SessionException e) {
                            taskProcessor.resetSession();
                            break flush;
                        } catch (CancelException e) {
                            break flush;
                        }
                        if (response == null) {
                            AppLog.warn("ProcessorWorker", "data still not received after 3 attempts");
                            taskProcessor.processAll(arrayList);
                        } else if (!response.isSuccessful()) {
                            ErrorData errorData = taskProcessor.parseResponse(response.body);
                            // An error body with errorCode 200 is treated as a session problem and
                            // resets the session; any other error, or an unparsable body, hands
                            // the whole batch to processAll.
                            if (errorData == null || errorData.errorCode != 200) {
                                taskProcessor.processAll(arrayList);
                            } else {
                                taskProcessor.resetSession();
                            }
                        } else {
                            ApiResponse[] apiResponseArr;
                            try {
                                apiResponseArr = Twist.getJsonMapper().readValue(response.body, ApiResponse[].class);
                            } catch (Exception e2) {
                                // If the batch body cannot be read, no part can be trusted, so
                                // every request gets BatchParseError and is cancelled.
                                Iterator it2 = arrayList.iterator();
                                while (it2.hasNext()) {
                                    Request failed = (Request) it2.next();
                                    if (failed != null) {
                                        AppLog.error("ProcessorWorker", (String) null, new Throwable(failed.getTicket() + ", response: " + response, e2));
                                        failed.setCallback(BatchParseError.INSTANCE);
                                        failed.cancel();
                                    }
                                }
                                break flush;
                            }
                            // Part responses are matched to requests by position: the i-th entry
                            // answers the i-th request in the order sent, which for type 0 batches
                            // is ascending ticket id.
                            for (int i = 0; i < arrayList.size(); i++) {
                                ApiResponse apiResponse = apiResponseArr[i];
                                Request request = (Request) arrayList.get(i);
                                if (((CancelChecker) taskProcessor.cancelCheck).isCancelled(request)) {
                                    AppLog.warn("ProcessorWorker", "task canceled before onApiResponse: " + request.getTicket());
                                } else {
                                    if (!apiResponse.isSuccessful()) {
                                        // A part with code 503 is retried by sending that request
                                        // alone; a part with code 404 is marked FAIL with its
                                        // parsed error body.
                                        if (apiResponse.code >= 500) {
                                            AppLog.warn("ProcessorWorker", "found retryable error, send as a single: " + taskProcessor.formatResponse(apiResponse));
                                            taskProcessor.processTask(request);
                                        } else {
                                            AppLog.warn("ProcessorWorker", "found error in part of bath: " + taskProcessor.formatResponse(apiResponse));
                                            request.setResponseHandler(taskProcessor.parseResponse(apiResponse.body));
                                            request.addHeader(JobState.FAIL);
                                        }
                                    } else {
                                        // The part is passed through fixCreepyResponse with the
                                        // request's ticket before onResponse sees it.
                                        ApiResponse fixCreepyResponse = taskProcessor.fixCreepyResponse(apiResponse, request.getTicket());
                                        try {
                                            request.onResponse(fixCreepyResponse);
                                            request.addHeader(JobState.SUCCESS);
                                        } catch (Exception e) {
                                            AppLog.error("ProcessorWorker", (String) null, new Throwable(request.getTicket() + ", part: " + fixCreepyResponse, e));
                                            request.setCallback(UnparsableResponseError.INSTANCE);
                                            request.cancel();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This check runs on every path, including the early exits through break flush.
                if (batchProcessor.isEmpty()) {
                    batchProcessor.release();
                }
            }
        }
    }

    public BatchProcessor(TaskProcessor taskProcessor, ProcessorServices services) {
        super(taskProcessor, services);
    }

    /**
     * The previous task is cancelled and purged from the timer, so only the newest schedule fires.
     * In this class it is always called with lock held.
     */
    public final void scheduleFlush() {
        TimerTask timerTask = this.pendingFlush;
        if (timerTask != null) {
            timerTask.cancel();
            this.pendingFlush = null;
            this.timer.purge();
        }
        this.pendingFlush = new FlushTask(this);
        this.timer.schedule(this.pendingFlush, (long) this.delayMillis);
    }

    @Override
    public boolean isEmpty() {
        boolean empty;
        synchronized (this.lock) {
            // Idle means nothing in flight and either nothing waiting or postponed. For example,
            // three queued requests with postponed set still count as empty.
            empty = (this.queues.current == null && this.queues.pending.isEmpty()) && (this.postponed || JobQueues.isQueueEmpty(this.queues));
        }
        return empty;
    }

    @Override
    public void attach(Request request) {
        JobState taskState = ((BaseTask) request).ticket.state;
        // Only a move out of WAITING or RUNNING ends a request's in-flight slot; other callbacks
        // are ignored.
        if (taskState != JobState.WAITING && taskState != JobState.RUNNING) {
            synchronized (this.lock) {
                JobQueues jobQueues = this.queues;
                SyncRequest ticket = ((BaseTask) request).ticket;
                if (jobQueues.current == null || jobQueues.current.ticket.id != ticket.id) {
                    if (jobQueues.pending.containsKey(ticket.id)) {
                        jobQueues.pending.remove(ticket.id);
                    }
                } else {
                    jobQueues.current = null;
                }
                Objects.toString(((BaseTask) request).ticket);
                // The postponed request goes back to its queue (front of the deque for type 1)
                // rather than being dropped, and the flag stops further flushes.
                if (((BaseTask) request).ticket.state == JobState.POSTPONE) {
                    AppLog.info("MainProcessor", "onStateChanged: found postpone " + ((BaseTask) request).ticket);
                    JobQueues jobQueues2 = this.queues;
                    ClientRequest clientRequest = (ClientRequest) request;
                    int type = clientRequest.getType();
                    if (type == 0) {
                        jobQueues2.queued.offer((BaseRequest) clientRequest);
                    } else if (type == 1) {
                        jobQueues2.running.offerFirst((SimpleRequest) clientRequest);
                    }
                    this.postponed = true;
                } else if (this.postponed) {
                    Objects.toString(((BaseTask) request).ticket);
                    this.postponed = false;
                    scheduleFlush();
                }
                // A failed type 1 request without priority 1 calls prepare() and
                // broadcastTicketState(); the one with priority 1 is left as failed.
                if (((BaseTask) request).ticket.state == JobState.FAIL && request.getType() == 1 && ((BaseTask) request).ticket.priority != 1) {
                    Objects.toString(((BaseTask) request).ticket);
                    SimpleRequest simpleRequest = (SimpleRequest) request;
                    simpleRequest.prepare();
                    simpleRequest.broadcastTicketState();
                }
                if (isEmpty()) {
                    release();
                }
            }
        }
    }

    /**
     * The pending timer task is cancelled before draining, so no flush runs against the emptied
     * queues.
     */
    @Override
    public void clear() {
        synchronized (this.lock) {
            if (this.pendingFlush != null) {
                this.pendingFlush.cancel();
                this.pendingFlush = null;
                this.timer.purge();
            }
            this.postponed = false;
            JobQueues.drainAll(this.queues);
        }
    }

    @Override
    public int size() {
        synchronized (this.lock) {
            int size = this.queues.running.size() + this.queues.queued.size() + this.queues.pending.size();
            // The in-flight single request counts as one extra.
            return this.queues.current != null ? size + 1 : size;
        }
    }

    @Override
    public void put2(int i, long id, long newId) {
        synchronized (this.lock) {
            JobQueues jobQueues = this.queues;
            // Only waiting requests are notified; current and pending ones are not passed to
            // notifyTasksProgress.
            AppHelpers.notifyTasksProgress(jobQueues.running, i, id, newId);
            AppHelpers.notifyTasksProgress(jobQueues.queued, i, id, newId);
        }
    }

    @Override
    public void evict(long id) {
        synchronized (this.lock) {
            if (this.queues.current != null && this.queues.current.ticket.id == id) {
                this.queues.current = null;
            }
            this.queues.pending.remove(Long.valueOf(id));
            // The || short-circuits, so once a match is removed from running, queued is not
            // searched. Only removal of a waiting request lifts a postponement; clearing current
            // or pending does not.
            if (AppHelpers.pollTaskById(this.queues.running, id) != null || AppHelpers.pollTaskById(this.queues.queued, id) != null) {
                if (this.postponed) {
                    this.postponed = false;
                    scheduleFlush();
                }
            }
        }
    }
}
