/*
 * Queues a request asking whether an email exists, passing the address as a sensitive string and
 * changing no local state.
 */
package com.zallano.engine.sync

class CheckEmailExistsTask(tag: String, val manager: SyncManager, val requestId: Int, val email: String) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.check_email_exists", requestId)
        builder.putSensitiveString("extras.email", email)
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
