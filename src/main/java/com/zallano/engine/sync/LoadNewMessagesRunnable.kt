/*
 * Chooses an ascending or descending messages fetch from the latest stored message index for
 * since, then schedules that ticket with the caller's comet watcher, which may be null.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.engine.comet.CometWatcher

class LoadNewMessagesRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val since: Long,
        private val accountId: Int,
        private val cometWatcher: CometWatcher?,
        private val until: Long
) : Runnable {

    override fun run() {
        // Read latest message index
        val objectIndex = DbMapper.readLong(syncManager.db.getLatestMessageIndex(since))
        // Resolve action, depending on this value
        val action = if (objectIndex == -2L)
            "sync.messages_get_desc" else "sync.messages_get_asc"
        // Schedule this job
        val builder = SyncTicket.newBuilder(action, accountId)
        // Example: an index of -2 gives sync.messages_get_desc, any other value such as 57 gives
        // sync.messages_get_asc, and from_object_index carries that same value either way; until
        // goes to sinceId and since to beforeId.
        builder.checkId(until)
        builder.sinceId = until
        builder.checkId(since)
        builder.beforeId = since
        builder.putLong("from_object_index", objectIndex)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, cometWatcher)
    }
}
