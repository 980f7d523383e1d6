package com.zallano.engine.sync

/**
 * Runnable for loading a missed message by given since, until and toId values
 */
class LoadMissedMessageRunnable(
        name: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val since: Long,
        private val until: Long,
        private val toId: Long
) : Runnable {

    /**
     * This ticket has the same id layout as messages_get_one; only the action name differs, so a
     * change to one layout likely needs the other.
     */
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.messages_get_one_missed", accountId)
        builder.checkId(since)
        builder.sinceId = since
        builder.checkId(until)
        builder.beforeId = until
        builder.checkId(toId)
        builder.toId = toId
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
