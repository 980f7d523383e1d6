/*
 * Stores an edited post with a converted version and state ModelState.SYNCED, notifies listeners
 * of its channel, and queues a posts-update ticket built from the post.
 */
package com.zallano.engine.sync

import com.zallano.model.ModelState
import com.zallano.model.Post
import com.zallano.util.VersionUtils

/** Runnable that updates the specified [Post]. */
class UpdatePostRunnable(
    private val post: Post,
    private val syncManager: SyncManager,
    private val requestId: Int
) : Runnable {

    override fun run() {
        // Update local database.
        post.version = VersionUtils.denormalizeVersion(post.version)
        // The version was converted in place on the passed post, so the caller's object changes
        // too, and the ticket built below reads the converted value.
        syncManager.db.upsertPost(post, false, ModelState.SYNCED)

        // Notify channel being updated.
        syncManager.broadcaster.notifyChannelUpdated(
            post.workspaceId,
            post.channelId,
            post.modelId
        )

        // Schedule post update sync.
        val builder = SyncTicket.Builder("sync.posts_update", requestId)
        builder.addPost(post)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
