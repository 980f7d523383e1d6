/*
 * Queues a set-password request carrying a reset code and the new password; only the password goes
 * through putSensitiveString.
 */
package com.zallano.engine.sync

class ChangePasswordTask(tag: String, val manager: SyncManager, val requestId: Int, val resetCode: String, val password: String) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.set_password", requestId)
        builder.putString("extras.reset_code", resetCode)
        builder.putSensitiveString("extras.password", password)
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
