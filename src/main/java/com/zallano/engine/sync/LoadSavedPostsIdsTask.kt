package com.zallano.engine.sync

/**
 * Fetches the ids of saved posts in one workspace; always loads with a null watcher.
 */
class LoadSavedPostsIdsTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.posts_get_saved_ids", accountId).apply {
            checkId(this@LoadSavedPostsIdsTask.workspaceId)
            this.workspaceId = this@LoadSavedPostsIdsTask.workspaceId
        }.build().also { manager.ticketLoader.load(it, null) }
    }
}
