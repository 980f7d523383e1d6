/*
 * Queues a sync.messages_get_desc ticket with since in sinceId and until in beforeId, sending the
 * caller's objectIndex as to_obj_index.
 */
package com.zallano.engine.sync

class LoadOldMessagesRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val since: Long,
        private val until: Long,
        private val objectIndex: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.messages_get_desc", accountId)
        builder.checkId(since)
        builder.sinceId = since
        builder.checkId(until)
        builder.beforeId = until
        // This key differs from the from_object_index used by the ascending and new-message
        // fetches, so keep its spelling exact.
        builder.putLong("to_obj_index", objectIndex)
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
