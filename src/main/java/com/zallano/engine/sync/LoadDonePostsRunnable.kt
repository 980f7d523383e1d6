/*
 * Queues a sync.inbox_get_done fetch for a workspace that pages from a stored post index: the
 * database lookup runs first in run, and its result goes into the ticket as older_than.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper

class LoadDonePostsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val workspaceId: Long,
        private val priority: Int
) : Runnable {

    override fun run() {
        // The constant -12 is used both for this lookup and for fromId below, so change both
        // together.
        val olderThan = DbMapper.readNullableLong(syncManager.db.getPostIndexBefore(workspaceId, -12L))
        val builder = SyncTicket.newBuilder("sync.inbox_get_done", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        builder.checkId(-12L)
        builder.fromId = -12L
        builder.putLong("older_than", olderThan)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
