package app.sync

import app.model.JobState
import com.zallano.engine.sync.SyncTicket as ComSyncTicket

/**
 * The app SyncService is the one processor. The com SyncManager's scheduler is never made alive, so it
 * hands each ticket here: the same ticket (id, action, ids, extras) as an app ticket, scheduled on the service's
 * executor. A persistent one is already in sync_tasks; the app scheduler's insert replaces that row by its id.
 */
fun SyncService.scheduleComTicket(ticket: ComSyncTicket) {
    val appTicket = SyncTicket(ticket.id, ticket.action, ticket.priority, ticket.extras, ticket.workspaceId,
        ticket.channelId, ticket.postId, ticket.commentId, ticket.conversationId, ticket.messageId, ticket.groupId,
        JobState.WAITING, ticket.retryCount, null, JobState.WAITING)
    executor.execute { syncController.schedule(appTicket, null) }
}
