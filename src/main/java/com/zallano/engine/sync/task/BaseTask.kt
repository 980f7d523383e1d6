/*
 * Carries a sync task through its states around one SyncTicket. setState writes the state to the
 * ticket. Then, by state, it updates the model state, saves or deletes the ticket row, updates the
 * error handler and event listener, and sends local broadcasts. It always ends with a generic
 * state broadcast and a call to each registered listener. Subclasses steer this through
 * isPersistent, shouldRequeue, shouldReportErrors, applyModelState and putTaskExtras, and context
 * must be assigned before anything reaches taskContext.
 */
package com.zallano.engine.sync.task

import android.content.ContentValues
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melnolor.androist.logger.error
import com.zallano.Twist
import com.zallano.api.ApiError
import com.zallano.engine.sync.SyncTicket
import com.zallano.model.ApiAppError
import com.zallano.model.AppError
import com.zallano.model.CancelAppError
import com.zallano.model.GeneralAppError
import com.zallano.model.InternalAppError
import com.zallano.model.ModelState
import com.zallano.model.SyncState
import com.zallano.model.UnparsableResponseAppError
import kotlinx.coroutines.launch

abstract class BaseTask(
    ticket: SyncTicket,
    val path: String,
    val maxRetryCount: Int?,
    val hasModelState: Boolean
) : SyncTask {

    // Also a public field, as the Java tasks and processors read it (`ticket.workspaceId`): a
    // lateinit property's field has its setter's visibility.
    final override lateinit var ticket: SyncTicket

    init {
        // Set during base construction, so subclass initializers can already read ticket.
        this.ticket = ticket
    }

    val taskContext: SyncTaskContext
        get() {
            // Reading this before context has been assigned throws, since context is lateinit.
            return context ?: throw IllegalStateException("task context is null")
        }

    lateinit var context: SyncTaskContext
    /**
     * Each listener is called in list order at the end of every setState, after the broadcasts.
     */
    val stateListeners: MutableList<SyncTask.OnStateChangedListener> = ArrayList()

    /**
     * Runs [block] with the current task context inside that context's coroutine scope.
     */
    fun withTaskContext(block: suspend SyncTaskContext.() -> Unit) {
        val current = taskContext
        current.launch { block(current) }
    }

    final override fun postponeOrFail() {
        // Persistent tasks keep their row and wait as POSTPONE; all others go straight to FAIL.
        if (isPersistent()) {
            setState(SyncState.POSTPONE)
        } else {
            setState(SyncState.FAIL)
        }
    }

    /**
     * Stores an [ApiAppError] built from [error] on the ticket, or
     * [UnparsableResponseAppError] when there is no error to read.
     */
    final override fun setApiError(error: ApiError?) {
        // A null error stores the shared unparsable-response instance rather than leaving the
        // ticket error null.
        ticket.error = error?.run {
            ApiAppError(errorCode, errorString, errorUuid)
        } ?: UnparsableResponseAppError.instance
    }

    final override fun setError(error: AppError?) {
        ticket.error = error
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BaseTask) {
            return false
        }
        // Identity is the ticket alone, matching hashCode, so collections treat two task objects
        // over equal tickets as one.
        return if (ticket != other.ticket) {
            false
        } else true
    }

    override fun hashCode(): Int {
        return ticket.hashCode()
    }

    override fun canRetry(): Boolean {
        // A null limit never stops retries. With maxRetryCount 3, a retryCount of 3 still passes
        // and 4 fails, so the limit value itself is allowed.
        return maxRetryCount == null || maxRetryCount >= ticket.retryCount
    }

    final override fun resume() {
        // Only a task whose previous state was POSTPONE goes back to POSTPONE; every other
        // previous state becomes WAITING.
        when (ticket.previousState) {
            SyncState.POSTPONE -> setState(SyncState.POSTPONE)
            else -> setState(SyncState.WAITING)
        }
    }

    final override fun setState(state: SyncState) {
        // Written first so that saveTicket, the broadcasts and the listeners below all see the new
        // state.
        ticket.state = state

        when (state) {
            SyncState.RUNNING -> {
                updateModelState(ModelState.SENDING)
                saveTicket()
            }

            SyncState.WAITING -> {
                updateModelState(ModelState.WAITING)
                saveTicket()
            }

            SyncState.SUCCESS -> {
                updateModelState(ModelState.SYNCED)
                // Notifies the engine and broadcasts on the task path before the error entry is
                // cleared and the row deleted.
                taskContext.eventListener.onChannelChanged()
                sendBroadcast(Intent(path))

                reportError()
                deleteTicket()
            }

            SyncState.POSTPONE -> {
                updateModelState(ModelState.WAITING)
                if (shouldRequeue()) {
                    /*
                     * do not silently rerun postponed tasks on POSTPONE->POSTPONE movements.
                     */
                    if (ticket.previousState != SyncState.POSTPONE) {
                        //requeue the task.
                        saveTicket()
                        taskContext.eventListener.onPushRegistered()
                    }
                }
                logInitialError()
                sendErrorBroadcast()
            }

            SyncState.FAIL -> {
                updateModelState(ModelState.FAIL)

                // source 1: the task was started by the user
                if (ticket.source == 1) {
                    // A user-started failure is added to the error handler and its row kept; any
                    // other failure is removed from the handler and its row deleted.
                    if (shouldReportErrors()) {
                        taskContext.syncErrorHandler.addError(ticket)
                    }
                    saveTicket()
                } else {
                    reportError()
                    deleteTicket()
                }
                logInitialError()
                sendErrorBroadcast()
            }

            SyncState.CANCELLED -> {
                // Cancel leaves the model state untouched and sends no error broadcast; the cancel
                // error is set first so the generic broadcast below carries it.
                ticket.error = CancelAppError.instance
                reportError()
                deleteTicket()
            }
        }

        // Sent on every state change, so a receiver that only needs state and error can listen
        // here instead of on the task path.
        val intent = Intent("sync_state_changed")
        putTicketExtras(intent)
        intent.putExtra("extras.sync_task_action", ticket.actionName)
        intent.putExtra("extras.state", ticket.state)
        intent.putExtra("extra.error", ticket.error)
        LocalBroadcastManager.getInstance(Twist.getContext()).sendBroadcast(intent)
        for (listener in stateListeners) {
            listener.onStateChanged(this)
        }
    }

    fun reportError() {
        // Despite the name, this only removes the ticket from the error handler; it never adds
        // one.
        if (shouldReportErrors()) {
            taskContext.syncErrorHandler.removeError(ticket)
        }
    }

    fun deleteTicket() {
        // saveTicket never writes a row for a non-persistent task, so there is nothing to delete
        // for it.
        if (isPersistent()) {
            taskContext.dbAdapter.deleteSyncTicket(ticket.id)
        }
    }

    abstract fun shouldRequeue(): Boolean

    abstract fun shouldReportErrors(): Boolean

    abstract fun isPersistent(): Boolean

    fun sendErrorBroadcast() {
        val intent = Intent(path)
        // Falls back to the internal-error instance so receivers always find an error extra.
        intent.putExtra("extra.error", ticket.error ?: InternalAppError.instance)
        intent.putExtra("extras.sync_task_action", ticket.actionName)
        sendBroadcast(intent)
    }

    fun logInitialError() {
        // Only source 0 with an error is logged; the Throwable just carries the ticket text into
        // the error log.
        if (ticket.source == 0 && ticket.error != null) {
            error(TAG, null, Throwable("initial loading error: $ticket"))
        }
    }

    fun sendBroadcast(serviceIntent: Intent) {
        putTicketExtras(serviceIntent)
        putTaskExtras(serviceIntent)
        serviceIntent.putExtra("extras.user_action", ticket.source == 1)
        LocalBroadcastManager.getInstance(Twist.getContext()).sendBroadcast(serviceIntent)
    }

    abstract fun putTaskExtras(intent: Intent)

    fun updateModelState(state: ModelState) {
        if (hasModelState) {
            applyModelState(state)
            val intent = Intent("model_state_changed")
            putTicketExtras(intent)
            LocalBroadcastManager.getInstance(Twist.getContext()).sendBroadcast(intent)
        }
    }

    abstract fun applyModelState(state: ModelState)

    fun saveTicket() {
        // Updates the existing row for ticket.id and never inserts one.
        if (isPersistent()) {
            val dbAdapter = taskContext.dbAdapter

            val db = dbAdapter.db
            try {
                // Locked before the transaction begins; the finally block ends the transaction and
                // unlocks in reverse order, even when the update throws.
                db.transaction.lock()
                db.transaction.beginTransaction()

                val sqlDb = db.writable

                val cv = ContentValues()
                // The enum ordinal is stored, so reordering SyncState changes how saved rows read
                // back.
                cv.put("task_state", ticket.state.ordinal)
                cv.put("retry_count", ticket.retryCount)

                val error = ticket.error
                if (error != null) {
                    cv.put("error_code", error.code)
                    // Only these two error types store a message, and only ApiAppError stores an
                    // error id; any other error stores just its code.
                    when (error) {
                        is GeneralAppError -> {
                            cv.put("error_string", error.message)
                        }
                        is ApiAppError -> {
                            cv.put("error_string", error.message)
                            cv.put("error_id", error.errorId)
                        }
                    }
                }
                sqlDb.update(
                    "sync_tasks",
                    cv,
                    "_id=${ticket.id}"
                )
            } finally {
                db.transaction.endTransaction()
                db.transaction.unlock()
            }
        }
    }

    fun putTicketExtras(intent: Intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId)
        intent.putExtra("extras.channel_id", ticket.channelId)
        intent.putExtra("extras.post_id", ticket.postId)
        intent.putExtra("extras.comment_id", ticket.commentId)
        intent.putExtra("extras.conversation_id", ticket.conversationId)
        intent.putExtra("extras.message_id", ticket.messageId)
    }

    private companion object {
        private const val TAG = "BaseSyncTask"
    }
}
