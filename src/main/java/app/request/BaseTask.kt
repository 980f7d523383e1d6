/*
 * Drives one sync request through the states of its SyncTicket, and on each change updates the
 * model, saves or deletes the ticket row, adds or removes it in the UI host and sends local
 * broadcasts. addHeader is the single place where a state changes, and execute and cancel only
 * choose which state to pass it. setCallback and setResponseHandler store the error that later
 * transitions save and broadcast. Subclasses decide through isPersistent, isDeferred and
 * isRetained which of these side effects happen, and add their own extras in fillIntent.
 * taskContext must be set before any path that reads context.
 */
package app.request

import android.content.ContentValues
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.AppLog
import app.database.DatabaseHelper
import app.model.ApiError
import app.model.CanceledApiError
import app.model.DetailedError
import app.model.GeneralError
import app.model.InternalError
import app.model.JobState
import app.model.SendStatus
import app.model.UnparsableResponseError
import app.sync.SyncTicket
import com.zallano.Twist
import de.ErrorData
import java.util.ArrayList
import kotlinx.coroutines.runBlocking

abstract class BaseTask(
    @JvmField val ticket: SyncTicket,
    val path: String,
    val origin: Int?,
    val notifiesModel: Boolean
) : Request {

    override fun getTicket(): SyncTicket = ticket

    /** The ticket's extras, under the name the password requests read them by. */
    @JvmField val params: Map<String, Any?> = ticket.extras

    /** The ticket, under the name the attachment requests read it by. */
    @JvmField val request: SyncTicket = ticket

    /** The dependencies, under the names the attachment and Google requests call them by. */
    fun getSyncManager(): DependencyProvider = context
    fun getAppContext(): DependencyProvider = context

    /**
     * Stays null until assigned, and context throws while it is null.
     */
    var taskContext: DependencyProvider? = null

    /**
     * After every state change, each listener gets attach(this) in the order it was added.
     */
    @JvmField val listeners: MutableList<Request.Listener> = ArrayList()

    /**
     * A ticket whose initial state is POSTPONE starts postponed. Every other ticket starts as
     * WAITING.
     */
    override fun execute() {
        when (ticket.initialState) {
            JobState.POSTPONE -> addHeader(JobState.POSTPONE)
            else -> addHeader(JobState.WAITING)
        }
    }

    /**
     * A persistent task is postponed so its row stays for a later run. Any other task fails.
     */
    override fun cancel() {
        if (isPersistent()) {
            addHeader(JobState.POSTPONE)
        } else {
            addHeader(JobState.FAIL)
        }
    }

    /**
     * The state is set first because persistTicket and both broadcasts read ticket.state.
     */
    override fun addHeader(state: JobState) {
        ticket.state = state

        when (state) {
            JobState.WAITING -> {
                notifyModelState(SendStatus.WAITING)
                persistTicket()
            }

            JobState.RUNNING -> {
                notifyModelState(SendStatus.SENDING)
                persistTicket()
            }

            // On success the ticket leaves the UI host and its saved row is deleted.
            JobState.SUCCESS -> {
                notifyModelState(SendStatus.SYNCED)
                context.scheduler.onSynced()
                broadcastUserAction(Intent(path))
                releaseTicket()
                enqueueTicket()
            }

            JobState.POSTPONE -> {
                notifyModelState(SendStatus.WAITING)

                // A retry is saved and scheduled only for a deferred task that did not start
                // postponed. Executing a ticket whose initial state is POSTPONE sends the
                // broadcasts but does not save it again.
                if (isDeferred() && ticket.initialState != JobState.POSTPONE) {
                    persistTicket()
                    context.scheduler.scheduleRetry()
                }

                logInitialError()
                broadcastTicketState()
            }

            JobState.FAIL -> {
                notifyModelState(SendStatus.FAIL)

                // A priority of 1 marks a user action; such tickets are kept for a retry
                if (ticket.priority == 1) {
                    if (isRetained()) {
                        context.uiHost.addTicket(ticket)
                    }

                    persistTicket()
                } else {
                    // A failed ticket without a priority of 1 is dropped from the UI host and the
                    // database.
                    releaseTicket()
                    enqueueTicket()
                }

                logInitialError()
                broadcastTicketState()
            }

            // Cancelling sets the error but sends no model update and no broadcast on path. Only
            // the sync_state_changed broadcast below goes out.
            JobState.CANCELLED -> {
                ticket.error = CanceledApiError.INSTANCE
                releaseTicket()
                enqueueTicket()
            }
        }

        // Every transition ends here, so a receiver can match on action, state and error whatever
        // state was reached.
        Intent("sync_state_changed")
            .also(::putTicketExtras)
            .also(::fillIntent)
            .apply {
                putExtra("extras.sync_task_action", ticket.action)
                putExtra("extras.state", ticket.state)
                putExtra("extra.error", ticket.error)
            }
            .let { LocalBroadcastManager.getInstance(Twist.getContext()).sendBroadcast(it) }

        listeners.forEach { it.attach(this) }
    }

    /**
     * Two tasks are equal whenever their tickets are equal, whatever their path, origin or
     * listeners.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseTask) return false

        if (ticket != other.ticket) return false

        return true
    }

    override fun hashCode() = ticket.hashCode()

    /**
     * A null origin always counts as exhausted. With origin 3, a retryCount of 3 gives true and a
     * retryCount of 4 gives false.
     */
    override fun isExhausted() = origin == null || origin >= ticket.retryCount

    /**
     * A missing errorData becomes UnparsableResponseError, so the ticket still carries an error.
     */
    override fun setCallback(errorData: ErrorData?) {
        val error = errorData?.let { DetailedError(it.errorCode, it.errorString, it.errorUuid) }
        ticket.error = error ?: UnparsableResponseError.INSTANCE
    }

    /**
     * Passing null clears the ticket's error.
     */
    override fun setResponseHandler(error: ApiError?) {
        ticket.error = error
    }

    abstract fun isPersistent(): Boolean

    abstract fun isDeferred(): Boolean

    abstract fun isRetained(): Boolean

    abstract fun fillIntent(intent: Intent)

    abstract fun applyModelState(sendStatus: SendStatus)

    /**
     * Acts only for retained tasks.
     */
    fun releaseTicket() {
        if (isRetained()) {
            context.uiHost.removeTicket(ticket)
        }
    }

    /**
     * Deletes the saved row of a persistent task. Tasks that are not persistent are never written,
     * so there is nothing to delete.
     */
    fun enqueueTicket() {
        if (isPersistent()) {
            context.database.deleteSyncTicket(ticket.id)
        }
    }

    val context: DependencyProvider
        get() = taskContext ?: error("task context is null")

    /** Other names the Java requests call [context] by. */
    fun getContext2(): DependencyProvider = context
    fun getDependencyProvider(): DependencyProvider = context
    fun getDependencies(): DependencyProvider = context

    /**
     * The error falls back to InternalError, so the broadcast always has one.
     */
    fun broadcastTicketState() {
        Intent(path)
            .apply {
                putExtra("extra.error", ticket.error ?: InternalError.INSTANCE)
                putExtra("extras.sync_task_action", ticket.action)
            }
            .let(::broadcastUserAction)
    }

    fun logInitialError() {
        // Only tickets with priority 0 that carry an error are recorded.
        if (ticket.priority == 0 && ticket.error != null) {
            AppLog.recordException(
                "BaseSyncTask",
                throwable = Throwable("initial loading error: $ticket")
            )
        }
    }

    /**
     * extras.user_action is true only for priority 1 tickets.
     */
    fun broadcastUserAction(intent: Intent) {
        intent
            .also(::putTicketExtras)
            .also(::fillIntent)
            .apply { putExtra("extras.user_action", ticket.priority == 1) }
            .also { LocalBroadcastManager.getInstance(Twist.getContext()).sendBroadcast(it) }
    }

    fun notifyModelState(sendStatus: SendStatus) {
        // When notifiesModel is false, the model is not updated and model_state_changed is not
        // sent.
        if (notifiesModel) {
            applyModelState(sendStatus)
            Intent("model_state_changed")
                .also(::putTicketExtras)
                .also { LocalBroadcastManager.getInstance(Twist.getContext()).sendBroadcast(it) }
        }
    }

    /**
     * Only the row of a persistent task is updated. The finally block ends the transaction and
     * releases the database even if the update throws.
     */
    fun persistTicket() {
        if (isPersistent()) {
            val database = context.database
            val ticket = ticket
            val helper: DatabaseHelper = database.helper
            try {
                helper.database.acquire()
                helper.database.beginTransaction()
                val values = ContentValues()
                // The state is stored by its ordinal, so reordering JobState changes what stored
                // rows mean.
                values.put("task_state", ticket.state.ordinal)
                values.put("retry_count", ticket.retryCount)
                val error = ticket.error
                // Error columns are written only when an error is set.
                if (error != null) {
                    values.put("error_code", error.code)
                    if (error is GeneralError) {
                        values.put("error_string", error.message)
                    } else if (error is DetailedError) {
                        values.put("error_string", error.message)
                        values.put("error_id", error.errorId)
                    }
                }
                // The row is chosen by the ticket id.
                helper.writer.update("sync_tasks", values, "_id=${ticket.id}")
            } finally {
                helper.database.endTransaction()
                helper.database.release()
            }
        }
    }

    /**
     * Adds the ticket's six ids, which the model, path and sync-state broadcasts all carry.
     */
    fun putTicketExtras(intent: Intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId)
        intent.putExtra("extras.channel_id", ticket.channelId)
        intent.putExtra("extras.post_id", ticket.postId)
        intent.putExtra("extras.comment_id", ticket.commentId)
        intent.putExtra("extras.conversation_id", ticket.conversationId)
        intent.putExtra("extras.message_id", ticket.messageId)
    }

    /** withTaskContext and context under the names the requests call. */
    fun runWithDependencies(block: suspend DependencyProvider.() -> Unit) = withTaskContext(block)

    fun taskContext(): DependencyProvider = context

    fun provider(): DependencyProvider = context

    val appStore: DependencyProvider get() = context

    /**
     * Blocks the calling thread until block finishes, running it with ctx.analytics as its
     * coroutine context.
     */
    fun withTaskContext(block: suspend DependencyProvider.() -> Unit) {
        context.let { ctx -> runBlocking(ctx.analytics) { ctx.block() } }
    }
}
