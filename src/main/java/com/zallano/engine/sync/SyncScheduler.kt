/*
 * Turns each SyncTicket into a task through SyncTaskFactory and routes it by task type to one of
 * three processors that share one ProcessorWorker. Types 0 and 1 go to MainProcessor's queues with
 * a delayed processing run, type 2 is passed straight to the worker by ImmediateProcessor, and
 * type 3 joins UploadProcessor's queue. Persistent tasks are first written to the sync_tasks
 * table. alive and handOff decide whether a ticket is processed here or sent elsewhere. Cancelling
 * records the id in a set the worker checks through isTaskCanceled, then asks every processor to
 * drop it.
 */
package com.zallano.engine.sync

import android.content.ContentValues
import com.melnolor.androist.logger.warn as warnWithDefaults
import com.melnolor.androist.logger.warnWithoutThrowable
import com.zallano.SessionStorage
import com.zallano.api.ApiClient
import com.zallano.engine.EngineEventListener
import com.zallano.engine.comet.CometWatcher
import com.zallano.engine.idle.Idleable
import com.zallano.engine.sync.processor.ImmediateProcessor
import com.zallano.engine.sync.processor.MainProcessor
import com.zallano.engine.sync.processor.UploadProcessor
import com.zallano.engine.sync.processor.core.ProcessorWorker
import com.zallano.engine.sync.processor.core.TaskProcessor
import com.zallano.engine.sync.task.BaseTask
import com.zallano.engine.sync.task.ImmediateTask
import com.zallano.engine.sync.task.MainTask
import com.zallano.engine.sync.task.SyncTaskContext
import com.zallano.engine.sync.task.SyncTaskFactory
import com.zallano.engine.sync.task.UploadFileTask
import com.zallano.engine.utils.NetworkStateController
import com.zallano.model.SyncState
import com.zallano.util.QueueUtils
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class SyncScheduler(
        apiClient: ApiClient,
        engineEventListener: EngineEventListener,
        sessionStorage: SessionStorage,
        syncTaskContext: SyncTaskContext,
        networkController: NetworkStateController)
    : Idleable {

    /**
     * Read by schedule on any thread without a lock; while false, tickets go to handOff or are
     * marked WAITING or FAIL instead of reaching a processor.
     */
    @Volatile
    var alive = false

    /** Set by the app Engine: while not alive, tickets go to the app SyncService instead of waiting or failing. */
    @JvmField var handOff: ((SyncTicket) -> Unit)? = null

    private val taskContext = syncTaskContext
    private val networkState = networkController

    private val mainProcessor: MainProcessor
    private val immediateProcessor: ImmediateProcessor
    private val uploadProcessor: UploadProcessor
    val processors: List<TaskProcessor<*>>

    init {
        // One worker serves all three processors; its external state callback asks isTaskCanceled,
        // so a cancel also reaches tasks the worker already holds.
        val worker = ProcessorWorker(apiClient, sessionStorage,
                ProcessorWorker.ExternalStateProvider { isTaskCanceled(it) }, engineEventListener)
        mainProcessor = MainProcessor(worker, engineEventListener)
        immediateProcessor = ImmediateProcessor(worker, engineEventListener)
        uploadProcessor = UploadProcessor(worker, engineEventListener)

        // This order is the order in which cancelTicket and isIdle visit the processors.
        processors = listOf(mainProcessor, immediateProcessor, uploadProcessor)
    }

    fun schedule(ticket: SyncTicket, watcher: CometWatcher?) {
        "schedule $ticket"

        val task = SyncTaskFactory.createTask(ticket)
        val baseTask = task as BaseTask
        baseTask.context = taskContext
        // A task that cannot retry is cancelled before anything is stored, so it is never
        // persisted or queued, though the watcher is still told.
        if (!task.canRetry()) {
            baseTask.setState(SyncState.CANCELLED)
            watcher?.onUpdate()
            return
        }

        // persistent tasks are stored so they survive until they are done
        if (baseTask.isPersistent()) {
            val adapter = baseTask.taskContext.dbAdapter
            val mapper = baseTask.taskContext.jsonMapper
            val taskTicket = baseTask.ticket
            val db = adapter.db
            // The lock is taken before the transaction begins, and finally ends the transaction
            // and releases the lock in reverse order, even when the JSON write or the insert
            // throws. task_state is stored as the enum ordinal, which SyncTicket's cursor
            // constructor maps back through SyncState.ALL_VALUES.
            try {
                db.helper.lock()
                db.helper.beginTransaction()
                "insertSyncTicket: $taskTicket"
                val values = ContentValues()
                values.put("_id", taskTicket.id)
                values.put("action", taskTicket.action)
                values.put("task_state", taskTicket.state.ordinal)
                values.put("priority", taskTicket.priority)
                values.put("workspace_id", taskTicket.workspaceId)
                values.put("channel_id", taskTicket.channelId)
                values.put("post_id", taskTicket.postId)
                values.put("comment_id", taskTicket.commentId)
                values.put("conversation_id", taskTicket.conversationId)
                values.put("message_id", taskTicket.messageId)
                values.put("group_id", taskTicket.groupId)
                values.put("extras", mapper.writeValueAsString(taskTicket.extras))
                db.writable.insert("sync_tasks", values)
            } finally {
                db.helper.endTransaction()
                db.helper.unlock()
            }
        }

        // The watcher hears of the ticket before the alive and network checks, so it is told even
        // when the ticket is handed off or fails below.
        watcher?.onUpdate()

        if (!alive) {
            // With a handOff callback, the original ticket goes there and nothing else happens.
            // Without one, a warning is logged: a persistent task becomes WAITING, with its row
            // already stored, and any other task becomes FAIL.
            handOff?.let { it(ticket); return }
            warnWithDefaults("SyncScheduler", "schedule after destroy")
            if (baseTask.isPersistent()) baseTask.setState(SyncState.WAITING)
            else                       baseTask.setState(SyncState.FAIL)
            return
        }

        // Without network the split is the same: the stored row of a persistent task stays WAITING
        // for a later run, and a non-persistent task fails at once.
        if (!networkState.isConnected) {
            warnWithDefaults("SyncScheduler", "scheduled without network")
            if (baseTask.isPersistent()) baseTask.setState(SyncState.WAITING)
            else                       baseTask.setState(SyncState.FAIL)
            return
        }

        when (task.type) {
            0, 1 -> {
                val mainTask = task as MainTask
                synchronized(mainProcessor.lock) {
                    // Only when enqueue returns true does the processor become a state listener of
                    // the task.
                    if (MainProcessor.ProcessorHelper.enqueue(mainProcessor.helper, mainTask)) {
                        mainTask.ticket.toString()
                        mainTask.stateListeners.add(mainProcessor)
                    }
                    val mainTicket = mainTask.ticket
                    val mainType = mainTask.type
                    // Postpone mode ends when the incoming ticket is itself in POSTPONE state or
                    // the task has type 1. Otherwise the task stays queued and no timer starts.
                    if (mainProcessor.postponed) {
                        if (mainTicket.state == SyncState.POSTPONE) {
                            mainProcessor.postponed = false
                        } else if (mainType == 1) {
                            mainProcessor.postponed = false
                        }
                    }
                    if (mainProcessor.postponed) {
                        warnWithoutThrowable("MainProcessor", "add: in postpone mode")
                    } else if (mainProcessor.timerTask == null) {
                        val helper = mainProcessor.helper
                        // start soon only when a high-priority download is next
                        var delay = 10
                        if (helper.dependentQueue.isEmpty()) {
                            val next = helper.downloadQueue.peek()
                            if (next != null) {
                                val priority = next.ticket.priority
                                if (priority != 2 && priority != 1) {
                                    delay = 500
                                }
                            } else {
                                delay = 500
                            }
                        }
                        mainProcessor.delay = delay
                        mainProcessor.scheduleProcessing()
                    }
                }
            }
            2 -> {
                val immediateTask = task as ImmediateTask
                synchronized(immediateProcessor.lock) {
                    // SyncTicket.equals ignores id, priority and state, so a ticket for the same
                    // action, extras and ids as one already tracked counts as a duplicate. It is
                    // cancelled when its task can run now.
                    if (immediateTask.canRunNow() && immediateProcessor.tickets.containsValue(immediateTask.ticket)) {
                        immediateTask.setState(SyncState.CANCELLED)
                        return
                    }
                    immediateProcessor.tickets[immediateTask.ticket.id] = immediateTask.ticket
                    immediateTask.stateListeners.add(immediateProcessor)
                }
                // The worker call happens outside the lock, so other immediate tickets can be
                // registered while this one is processed.
                immediateTask.setState(SyncState.RUNNING)
                immediateProcessor.worker.processTask(immediateTask)
            }
            3 -> {
                val uploadTask = task as UploadFileTask
                synchronized(uploadProcessor.lock) {
                    // A task that QueueUtils.contains already finds is not added again, and one
                    // whose uploadKey matches a queued task is cancelled. processNext is called in
                    // every case.
                    if (!QueueUtils.contains(uploadProcessor.queue, uploadTask)) {
                        val duplicate = uploadProcessor.queue.firstOrNull {
                            QueueUtils.uploadKey(it) == QueueUtils.uploadKey(uploadTask)
                        }
                        if (duplicate != null) {
                            uploadTask.setState(SyncState.CANCELLED)
                        } else {
                            uploadTask.setState(SyncState.RUNNING)
                            uploadProcessor.queue.add(uploadTask)
                            uploadTask.stateListeners.add(uploadProcessor)
                        }
                    }
                }
                uploadProcessor.processNext()
            }
            else -> {
                throw IllegalArgumentException("unknown task type: $task")
            }
        }
    }

    /**
     * Ids of cancelled tickets, so that a task whose request was already running when it was
     * cancelled is not applied (see ProcessorWorker).
     */
    private val cancelledIds: MutableSet<Long> = Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * Nothing shown here removes ids, so a cancelled id stays in the set.
     */
    fun isTaskCanceled(task: com.zallano.engine.sync.task.SyncTask): Boolean = task.ticket.id in cancelledIds

    // schedule and cancelTicket under the names their callers use.
    fun load(ticket: SyncTicket, watcher: CometWatcher?) = schedule(ticket, watcher)
    fun enqueue(ticket: SyncTicket, watcher: CometWatcher?) = schedule(ticket, watcher)
    fun remove(id: Long) = cancelTicket(id)
    fun cancel(id: Long) = cancelTicket(id)

    /**
     * The id goes into the set before the processors are told, so a worker checking isTaskCanceled
     * during the processor calls already sees it. Adding the same id twice leaves a single entry.
     */
    fun cancelTicket(id: Long) {
        cancelledIds.add(id)
        processors.forEach { processor ->
            processor.cancel(id)
        }
    }

    /**
     * Idle only when every processor is idle; an empty processor list would count as idle.
     */
    override fun isIdle(): Boolean {
        return processors.all { it.isIdle() }
    }

}
