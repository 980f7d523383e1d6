/*
 * Accepts sync requests, turns each into a task, saves persistent ones to the sync_tasks table,
 * and hands each task to one of three processors chosen by its type. Types 0 and 1 go to a
 * batching queue, type 2 to a running-jobs map and type 3 to an upload queue. When the scheduler
 * is inactive or offline, persistent tasks are marked WAITING and others FAIL instead of being
 * queued. tick records a ticket id as cancelled and evicts it from all three processors, and the
 * scheduler counts as idle only when every processor is.
 */
package app.sync;

import android.content.ContentValues;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.AppLog;
import de.ApiClient;
import app.cancellation.CancelChecker;
import app.connectivity.ConnectivityReceiver;
import app.comet.ResultCallback;
import app.database.ChatRepository;
import app.database.DatabaseHelper;
import app.engine.EventSink;
import app.files.AppUtils;
import app.model.JobState;
import app.onboarding.SessionStorage;
import app.processor.ActiveJobProcessor;
import app.processor.BatchProcessor;
import app.processor.UploadQueue;
import app.request.AttachmentRequest;
import app.request.BaseRequest;
import app.request.BaseTask;
import app.request.ClientRequest;
import app.request.ConditionalRequest;
import app.request.DependencyProvider;
import app.request.Request;
import com.zallano.engine.idle.Idleable;
import app.util.AppHelpers;
import tasks.Cache;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncScheduler implements Idleable {
  /**
   * Consulted on each schedule call; without a connection nothing is queued.
   */
  public final ConnectivityReceiver network;
  public final BatchProcessor fallbackQueue;
  public final ActiveJobProcessor threadQueue;
  public final UploadQueue containerQueue;
  public final DependencyProvider taskContext;
  /**
   * Holds the three processors in a fixed order, walked by tick and isIdle.
   */
  public final List<Cache<?>> processors;
  /**
   * Checked in schedule: while false, requests are stored or failed but never queued. It is
   * volatile so that a change made on another thread is seen.
   */
  public volatile boolean active;
  /** Tickets dropped by tick/cancel: a response that comes back for one of them is not applied (CancelChecker). */
  public final Set<Long> cancelledIds = Collections.newSetFromMap(new ConcurrentHashMap<>());

  public SyncScheduler(
      ApiClient apiClient, EventSink eventSink, SessionStorage sessionStorage,
      DependencyProvider dependencies, ConnectivityReceiver connectivity) {
    this.taskContext = dependencies;
    this.network = connectivity;
    CancelChecker canceller = new CancelChecker(this);
    tasks.TaskProcessor processor = new tasks.TaskProcessor(
        apiClient, sessionStorage, canceller, eventSink);
    fallbackQueue = new app.processor.BatchProcessor(processor, eventSink);
    threadQueue = new app.processor.ActiveJobProcessor(processor, eventSink);
    containerQueue = new UploadQueue(processor, eventSink);
    processors = AppUtils.listOf(fallbackQueue, threadQueue, containerQueue);
  }

  /**
   * The id is marked cancelled before any eviction, so it already counts as cancelled while the
   * processors are being walked. Nothing in this class removes ids from the set.
   */
  public void tick(long timestamp) {
    cancelledIds.add(timestamp);
    for (Cache<?> processor : processors) {
      processor.evict(timestamp);
    }
  }

  /**
   * The callback runs once on every path that does not throw: right after an early rejection, or
   * after persisting and before the active, network and type checks. It therefore does not signal
   * that the task was queued.
   */
  public void schedule(SyncRequest ticket, ResultCallback callback) {
    // Builds the trace text; the result is not used.
    String.valueOf("schedule " + ticket);
    Request action = AppHelpers.createSyncAction((SyncTicket) ticket);
    BaseTask task = (BaseTask) action;
    task.setTaskContext(taskContext);
    // A task whose isExhausted is false is marked CANCELLED and is never stored or queued.
    if (!action.isExhausted()) {
      task.addHeader(JobState.CANCELLED);
      if (callback != null) callback.process();
      return;
    }
    // Persistent tickets are inserted into sync_tasks before any queue sees them, so they are on
    // disk even when the scheduler is inactive or offline, which is why those tasks can be left
    // WAITING rather than failed.
    if (task.isPersistent()) {
      ChatRepository repository = task.getContext().getDatabase();
      ObjectMapper mapper = task.getContext().getAltMapper();
      SyncRequest storedTicket = task.ticket;
      DatabaseHelper helper = repository.helper;
      try {
        helper.database.acquireLock();
        helper.database.beginTransaction();
        DatabaseHelper.Writer writer = helper.writer;
        // Builds the trace text; the result is not used.
        String.valueOf("insertSyncTicket: " + storedTicket);
        ContentValues values = new ContentValues();
        values.put("_id", Long.valueOf(storedTicket.id));
        values.put("action", storedTicket.action);
        // The state is stored by ordinal, so reordering the JobState constants would change what
        // stored rows mean.
        values.put("task_state", Integer.valueOf(storedTicket.state.ordinal()));
        values.put("priority", Integer.valueOf(storedTicket.priority));
        values.put("workspace_id", Long.valueOf(storedTicket.workspaceId));
        values.put("channel_id", Long.valueOf(storedTicket.channelId));
        values.put("post_id", Long.valueOf(storedTicket.postId));
        values.put("comment_id", Long.valueOf(storedTicket.commentId));
        values.put("conversation_id", Long.valueOf(storedTicket.conversationId));
        values.put("message_id", Long.valueOf(storedTicket.messageId));
        values.put("group_id", Long.valueOf(storedTicket.groupId));
        // Extras are stored as JSON written by the context's alternate mapper. A serialization
        // failure is rethrown unchecked, and the finally block still ends the transaction and
        // releases the lock.
        values.put("extras", mapper.writeValueAsString(storedTicket.extras));
        DatabaseHelper.Writer.insert(writer, "sync_tasks", values, 0, 4);
      } catch (JsonProcessingException e) {
        throw rethrow(e);
      } finally {
        helper.database.endTransaction();
        helper.database.releaseLock();
      }
    }
    if (callback != null) callback.process();
    if (!active) {
      AppLog.warn("SyncScheduler", "schedule after destroy", null, 4);
      if (task.isPersistent()) {
        task.addHeader(JobState.WAITING);
      } else {
        task.addHeader(JobState.FAIL);
      }
      return;
    }

    if (!network.isConnected()) {
      AppLog.warn("SyncScheduler", "scheduled without network", null, 4);
      if (task.isPersistent()) {
        task.addHeader(JobState.WAITING);
      } else {
        task.addHeader(JobState.FAIL);
      }
      return;
    }

    switch (action.getType()) {
      // Types 0 and 1 share the batching queue; only type 1 can end postpone mode by type alone.
      case 0:
      case 1:
        BatchProcessor requestQueue = fallbackQueue;
        ClientRequest clientRequest = (ClientRequest) action;
        synchronized (requestQueue.lock) {
          boolean enqueued = BatchProcessor.JobQueues.enqueue(requestQueue.queues, clientRequest);
          if (enqueued) {
            Objects.toString(clientRequest.ticket);
            clientRequest.listeners.add(requestQueue);
          }
          SyncRequest requestTicket = clientRequest.ticket;
          int requestType = clientRequest.getType();
          // Postpone mode ends when the incoming ticket is itself in POSTPONE state or the request
          // is of type 1. Otherwise the request stays queued and no flush is scheduled.
          if (requestQueue.postponed) {
            if (requestTicket.state == JobState.POSTPONE) {
              requestQueue.postponed = false;
            } else if (requestType == 1) {
              requestQueue.postponed = false;
            }
          }

          if (requestQueue.postponed) {
            AppLog.info("MainProcessor", "add: in postpone mode");
          } else if (!BatchProcessor.JobQueues.isQueueEmpty(requestQueue.queues)) {
            BatchProcessor.JobQueues queues = requestQueue.queues;
            boolean noRunningJobs = queues.running.isEmpty();
            // With jobs running, or a high-priority (1 or 2) request next, the flush waits 10 ms; otherwise 500 ms.
            int delayMillis = 10;
            // For example, with nothing running and a priority 0 ticket next in the queue the
            // delay is 500 ms; with a priority 2 ticket next, or any job running, it is 10 ms.
            if (noRunningJobs) {
              BaseRequest peek = queues.queued.peek();
              if (peek != null) {
                int priority = peek.ticket.priority;
                if (priority != 2 && priority != 1) {
                  delayMillis = 500;
                }
              } else {
                delayMillis = 500;
              }
            }
            requestQueue.delayMillis = delayMillis;
            requestQueue.scheduleFlush();
          }
        }
        break;

      // A type 2 request is recorded in jobs under its ticket id and then handed straight to the
      // processor.
      case 2:
        ActiveJobProcessor jobQueue = threadQueue;
        ConditionalRequest conditionalRequest = (ConditionalRequest) action;
        synchronized (jobQueue.lock) {
          // Only a ready request is checked against tickets already in jobs; an equal ticket is
          // marked CANCELLED, and nothing is recorded or run.
          if (conditionalRequest.isReady()) {
            SyncRequest ticket1 = conditionalRequest.ticket;
            if (jobQueue.jobs.containsValue(ticket1)) {
              conditionalRequest.addHeader(JobState.CANCELLED);
              return;
            }
          }
          jobQueue.jobs.put(conditionalRequest.ticket.id, conditionalRequest.ticket);
          conditionalRequest.listeners.add(jobQueue);
        }
        conditionalRequest.addHeader(JobState.RUNNING);
        jobQueue.processor.processTask(conditionalRequest);
        break;

      case 3:
        UploadQueue uploadQueue = containerQueue;
        AttachmentRequest attachmentRequest = (AttachmentRequest) action;
        synchronized (uploadQueue.lock) {
          // A request already contained in the queue is left alone, and a different request for an
          // attachment id that is already queued is cancelled. Any other request is marked RUNNING
          // and appended.
          if (!AppHelpers.containsTask(uploadQueue.queue, attachmentRequest)) {
            AttachmentRequest taskInQueue = null;
            for (AttachmentRequest queued : uploadQueue.queue) {
              if (Objects.equals(AppHelpers.getAttachmentId(queued),
                  AppHelpers.getAttachmentId(attachmentRequest))) {
                taskInQueue = queued;
                break;
              }
            }
            if (taskInQueue != null) {
              attachmentRequest.addHeader(JobState.CANCELLED);
            } else {
              attachmentRequest.addHeader(JobState.RUNNING);
              uploadQueue.queue.add(attachmentRequest);
              attachmentRequest.listeners.add(uploadQueue);
            }
          }
        }
        // processNext is called on every type 3 path, duplicates included, so the queue is
        // advanced even when nothing was added.
        uploadQueue.processNext();
        break;

      default:
        throw new IllegalArgumentException("unknown task type: " + action);
    }
  }

  /** schedule under the name most tasks call it by. */
  public void enqueue(SyncRequest ticket, ResultCallback callback) {
    schedule(ticket, callback);
  }

  /** Drops the ticket from every queue (tick under the name SyncTaskExecutor calls). */
  public void cancel(long ticketId) {
    tick(ticketId);
  }

  public void putRequest(SyncRequest ticket, ResultCallback callback) {
    schedule(ticket, callback);
  }

  public void submit(SyncRequest ticket, ResultCallback callback) {
    schedule(ticket, callback);
  }

  /**
   * True only when every processor reports idle; the first busy one ends the check.
   */
  @Override public boolean isIdle() {
    for (Cache<?> processor : processors) {
      if (!processor.isIdle()) {
        return false;
      }
    }
    return true;
  }

  // Rethrows a checked exception unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    // The cast to T is erased at runtime, so the original exception object is thrown unchanged.
    // The RuntimeException return type lets callers write throw rethrow(e) to end a catch block.
    throw (T) throwable;
  }
}
