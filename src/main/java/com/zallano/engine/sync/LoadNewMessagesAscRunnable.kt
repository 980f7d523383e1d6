/*
 * The object index comes from the caller here, not from a database read, and since fills sinceId
 * while until fills beforeId, the reverse of LoadNewMessagesRunnable.
 */
package com.zallano.engine.sync

/**
 * Runnable for loading new messages after the given object index
 */
class LoadNewMessagesAscRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val since: Long,
        private val until: Long,
        private val objectIndex: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.messages_get_asc", accountId)
        builder.checkId(since)
        builder.sinceId = since
        builder.checkId(until)
        builder.beforeId = until
        // from_object_index is the same key LoadNewMessagesRunnable sends; LoadOldMessagesRunnable
        // uses to_obj_index instead.
        builder.putLong("from_object_index", objectIndex)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
