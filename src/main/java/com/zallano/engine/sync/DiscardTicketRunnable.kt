/*
 * Drops one sync ticket. It deletes the ticket from the database and the scheduler, rebuilds its
 * task to run cleanup for that task type, then tells the error handler the ticket is finished and
 * reloads the query.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.engine.sync.task.BaseTask
import com.zallano.engine.sync.task.DependentTask
import com.zallano.engine.sync.task.SyncTaskFactory
import com.zallano.model.SensitiveValue

class DiscardTicketRunnable(
    private val manager: SyncManager,
    private val ticket: SyncTicket
) : Runnable {
    override fun run() {
        // Delete ticket from DB
        manager.db.deleteSyncTicket(ticket.id)
        manager.scheduler.remove(ticket.id)
        val task = SyncTaskFactory.createTask(ticket) as BaseTask
        // The context is set before the type-specific calls below use the task.
        task.context = manager.taskContext

        when (task.type) {
            1 -> {
                task.canRetry()
                // Type 1 tasks must be DependentTask, or this cast throws ClassCastException; they
                // apply locally and then send an error broadcast.
                val dependentTask = task as DependentTask
                dependentTask.applyLocally()
                dependentTask.sendErrorBroadcast()
            }
            3 -> {
                // Sensitive extras are stored wrapped
                val value = task.ticket.extras["attachment_id"]
                // Unwraps a SensitiveValue to its inner value; the cast to String? throws if the
                // extra holds some other non-null type.
                val attachmentId = (if (value is SensitiveValue) value.value else value) as String?
                if (attachmentId != null) {
                    val attachment = DbMapper.readAttachmentInfo(manager.db.queryAttachmentsByFileId(attachmentId))

                    // Delete file & attachment
                    manager.db.deleteFileForUpload(attachmentId)
                    manager.db.deleteAttachmentsByIds(attachmentId)

                    if (attachment != null) {
                        manager.scheduleAddAttachmentParentIfNeeded(attachment)
                    }
                }
            }

            // Any other task type is ignored
            else -> {}
        }

        manager.errorHandler.finish(ticket)
        manager.loadQuery()
    }
}
