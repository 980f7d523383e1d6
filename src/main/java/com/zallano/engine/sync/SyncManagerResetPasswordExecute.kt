/*
 * Only schedules a "sync.reset_password" ticket carrying the email as a sensitive string; it reads
 * and writes no local data and sends no notification.
 */
package com.zallano.engine.sync

class SyncManagerResetPasswordExecute(tag: String, private val manager: SyncManager, private val version: Int, private val email: String) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.reset_password", version)
        builder.putSensitiveString("extras.email", email)
        val ticket = builder.build()

        manager.scheduler.schedule(ticket, null)
    }
}
