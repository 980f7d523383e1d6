/*
 * Queues a sync.inbox_get fetch for a workspace: a stored post index is looked up first and sent
 * as older_than, so each run continues from what the database already holds.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper

class LoadInboxPostsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val workspaceId: Long,
        private val priority: Int
) : Runnable {

    override fun run() {
        val olderThan = DbMapper.readNullableLong(syncManager.db.getPostIndexBefore(workspaceId, -11L))
        val builder = SyncTicket.newBuilder("sync.inbox_get", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        // This -11 must match the value given to getPostIndexBefore above; the done-posts runnable
        // uses -12 in both places instead.
        builder.checkId(-11L)
        builder.fromId = -11L
        builder.putLong("older_than", olderThan)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
