/*
 * Removes several users from a locally stored channel and enqueues a "sync.channels_remove_users"
 * ticket with the full id array. A channel missing from the database ends the run with no ticket.
 * If the array includes the current session user and the channel is not open, only the channel's
 * unreads are cleared.
 */
package app.sync

import app.database.CursorReader
import app.model.SendStatus
import app.util5.AppUtils

internal class SyncChannelRemoveUsers(
    private val syncService: SyncService,
    private val channelId: Long,
    private val userIds: LongArray,
    private val workspaceId: Long,
    private val priority: Int
) : Runnable {
    override fun run() {
        val channel =
            CursorReader.readFirstItem(syncService.database.queryChannelsByIds(channelId)) ?: return
        if (userIds.contains(syncService.sessionStorage.currentUserId()) && !channel.isOpen) {
            SyncService.clearChannelUnreads(syncService, workspaceId, channelId, null)
        } else {
            // Passing a copy keeps userIds itself unchanged by this call, so the user_ids extra
            // still lists every requested id.
            AppUtils.removeUserIds(channel, userIds.copyOf())
            AppUtils.setContainsUser(channel, syncService.sessionStorage.currentUserId())
            syncService.database.upsertChannel(channel, SendStatus.SYNCED)
        }
        // Unlike the single-user removal, no user id is passed with this update event.
        syncService.analytics.sendUpdated(workspaceId, channelId)
        val builder = SyncTicket.Builder("sync.channels_remove_users", priority)
        builder.checkId(workspaceId)
        builder.setWorkspaceId(workspaceId)
        builder.checkId(channelId)
        builder.setChannelId(channelId)
        builder.putExtra("user_ids", userIds)
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, null)
    }
}
