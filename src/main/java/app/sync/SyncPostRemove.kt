/*
 * Deletes a post locally and enqueues a "sync.posts_remove" ticket for it. When no stored post has
 * the id, the run stops before any delete or ticket. For a post that is in the inbox and not
 * archived, the workspace's data-version-three source value is first lowered by one and the
 * workspace refreshed, then an inbox change event is sent.
 */
package app.sync

import app.database.CursorReader
import app.util.extensions.AppUtils

internal class SyncPostRemove(
    private val syncService: SyncService,
    private val postId: Long,
    private val workspaceId: Long,
    private val channelId: Long,
    private val priority: Int
) : Runnable {
    override fun run() {
        val post = CursorReader.readFirstRecord(syncService.database.queryPostsByIds(postId)) ?: return
        if (post.inInbox && !post.isArchived) {
            val repository = syncService.database
            // readFirstLongOrZero gives 0 when no row exists, so sourceVersion becomes -1 in that
            // case; a stored 12 becomes 11.
            val sourceVersion = CursorReader.readFirstLongOrZero(
                repository.queryDataVersionThreeData(workspaceId)
            ) - 1L
            SyncService.refreshWorkspace(syncService, sourceVersion)
            // The stored version is passed through decodeVersionIfNonNegative and saved alongside
            // the new source value.
            repository.upsertDataVersionThree(
                workspaceId,
                sourceVersion,
                AppUtils.decodeVersionIfNonNegative(
                    CursorReader.readFirstLongOrZero(
                        repository.queryDataVersionThreeVersion(workspaceId)
                    )
                )
            )
            syncService.analytics.sendInboxChanged(workspaceId, notify = true)
        }
        syncService.database.deletePostsByIds(postId)
        syncService.analytics.sendUpdated(workspaceId, channelId, postId)
        val builder = SyncTicket.Builder("sync.posts_remove", priority)
        builder.checkId(workspaceId)
        builder.setWorkspaceId(workspaceId)
        builder.checkId(channelId)
        builder.setChannelId(channelId)
        builder.checkId(postId)
        builder.setPostId(postId)
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, null)
    }
}
