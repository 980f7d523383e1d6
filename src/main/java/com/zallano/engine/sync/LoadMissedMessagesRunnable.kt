package com.zallano.engine.sync

/**
 * Runnable for loading missed messages between the given object indexes.
 */
class LoadMissedMessagesRunnable(
        name: String,
        private val syncManager: SyncManager,
        private val priority: Int,
        private val workspaceId: Long,
        private val conversationId: Long,
        private val fromObjectIndex: Long,
        private val toObjectIndex: Long
) : Runnable {

    /**
     * workspaceId and conversationId pass checkId before being set.
     */
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.messages_get_missed", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        builder.checkId(conversationId)
        builder.beforeId = conversationId
        // fromObjectIndex and toObjectIndex travel as plain extras without checkId; the two keys differ in style, so
        // keep them exactly as written.
        builder.putLong("from_object_index", fromObjectIndex)
        builder.putLong("to_obj_index", toObjectIndex)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
