/*
 * Queues a sync.loop_get_or_create ticket whose payload is written entirely by
 * SyncManagerUtils.applyModelExtras from x, y, radiusInMeters, id and name; no id goes through
 * checkId here.
 */
package com.zallano.engine.sync

class LoadLoopInRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val x: Long,
        private val y: Long,
        private val radiusInMeters: Long,
        private val id: Long,
        private val name: String
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.loop_get_or_create", accountId)
        SyncManagerUtils.applyModelExtras(builder, x, y, radiusInMeters, id, name)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
