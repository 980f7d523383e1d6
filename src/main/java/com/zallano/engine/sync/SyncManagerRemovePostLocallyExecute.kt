/*
 * Deletes a post locally without a server ticket. It then cancels pending tickets that add or
 * update comments on that post, and finally signals the watcher and channel listeners.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class SyncManagerRemovePostLocallyExecute(tag: String, private val manager: SyncManager, private val postId: Long, private val watcher: CometWatcher?, private val workspaceId: Long, private val channelId: Long) : Runnable {

    override fun run() {
        manager.db.deletePostsByIds(postId)

        // Only tickets whose action is comment add or update and whose postId matches are
        // cancelled; other tickets for the post, such as reactions, stay queued.
        for(ticket in manager.getPendingTickets()!!) {
            if ((ticket.action == "sync.comments_add" || ticket.action == "sync.comments_update") && ticket.postId == postId) {
                manager.scheduler.cancel(ticket.id)
            }
        }

        watcher?.onUpdate()
        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId)
    }
}
