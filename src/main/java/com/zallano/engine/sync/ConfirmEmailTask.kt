/*
 * Queues an email confirmation request with the code attached as a sensitive string; nothing local
 * changes first.
 */
package com.zallano.engine.sync

class ConfirmEmailTask(tag: String, val manager: SyncManager, val requestId: Int, val code: String) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.confirm_email", requestId)
        builder.putSensitiveString("extras.code", code)
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
