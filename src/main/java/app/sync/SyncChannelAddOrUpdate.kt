/*
 * Writes a channel to the local database and then enqueues a sync ticket for it, choosing the add
 * or update action from the sign of the channel id. The local copy is stored before the ticket is
 * enqueued, and an update event is sent between the two steps.
 */
package app.sync

import app.model.Channel
import app.model.SendStatus

internal class SyncChannelAddOrUpdate(
    private val channel: Channel,
    private val syncService: SyncService,
    private val priority: Int
) : Runnable {
    override fun run() {
        val action: String
        // A negative id marks a channel that has not been created on the server yet.
        if (channel.id < 0) {
            syncService.database.upsertChannel(channel, SendStatus.SENDING)
            // Options rows are written only for a channel not yet created on the server, with -1L
            // as the third argument.
            syncService.database.upsertChannelOptions(
                channel.workspaceId,
                channel.id,
                -1L
            )
            action = "sync.channels_add"
        } else {
            // An existing channel is saved as SYNCED and mapped to the update action.
            syncService.database.upsertChannel(channel, SendStatus.SYNCED)
            action = "sync.channels_update"
        }
        syncService.analytics.sendUpdated(channel.workspaceId, channel.id)
        val builder = SyncTicket.Builder(action, priority)
        builder.checkId(channel.workspaceId)
        builder.setWorkspaceId(channel.workspaceId)
        builder.checkId(channel.id)
        builder.setChannelId(channel.id)
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, null)
    }
}
