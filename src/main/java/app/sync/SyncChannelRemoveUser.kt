/*
 * Removes a user from a locally stored channel and enqueues a "sync.channels_remove_user" ticket
 * carrying that user id. If no stored channel has the id, the run returns early and no ticket is
 * made. When the removed user is the current session user and the channel is not open, only the
 * channel's unreads are cleared.
 */
package app.sync

import app.database.CursorReader
import app.model.SendStatus
import app.util5.AppUtils

internal class SyncChannelRemoveUser(
    private val syncService: SyncService,
    private val channelId: Long,
    private val userId: Long,
    private val workspaceId: Long,
    private val priority: Int
) : Runnable {
    override fun run() {
        val channel =
            CursorReader.readFirstItem(syncService.database.queryChannelsByIds(channelId)) ?: return
        if (userId == syncService.sessionStorage.currentUserId() && !channel.isOpen) {
            SyncService.clearChannelUnreads(syncService, workspaceId, channelId, null)
        } else {
            // For any other user, or an open channel, the id is dropped from the member list and
            // the contains-user flag is recomputed for the current user before saving as SYNCED.
            AppUtils.removeUserId(channel, userId)
            AppUtils.setContainsUser(channel, syncService.sessionStorage.currentUserId())
            syncService.database.upsertChannel(channel, SendStatus.SYNCED)
        }
        syncService.analytics.sendUpdated(workspaceId, channelId, userId = userId)
        val builder = SyncTicket.Builder("sync.channels_remove_user", priority)
        builder.checkId(workspaceId)
        builder.setWorkspaceId(workspaceId)
        builder.checkId(channelId)
        builder.setChannelId(channelId)
        builder.putExtra("user_id", userId)
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, null)
    }
}
