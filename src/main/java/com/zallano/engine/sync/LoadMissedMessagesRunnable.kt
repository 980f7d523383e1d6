package com.zallano.engine.sync

/**
 * Runnable for loading missed messages between the given object indexes.
 */
class LoadMissedMessagesRunnable(
        name: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val sinceId: Long,
        private val beforeId: Long,
        private val fromId: Long,
        private val toId: Long
) : Runnable {

    /**
     * sinceId and beforeId pass checkId before being set.
     */
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.messages_get_missed", accountId)
        builder.checkId(sinceId)
        builder.sinceId = sinceId
        builder.checkId(beforeId)
        builder.beforeId = beforeId
        // fromId and toId travel as plain extras without checkId; the two keys differ in style, so
        // keep them exactly as written.
        builder.putLong("from_object_index", fromId)
        builder.putLong("to_obj_index", toId)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
