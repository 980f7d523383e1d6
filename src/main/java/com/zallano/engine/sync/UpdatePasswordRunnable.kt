package com.zallano.engine.sync

/** Runnable that updates the password that can be used by the current authenticated user. */
class UpdatePasswordRunnable(
    private val syncManager: SyncManager,
    private val requestId: Int,
    private val password: String
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.update_password", requestId)
        // The password is put on the ticket as a sensitive string, and nothing is written to the
        // local database.
        builder.putSensitiveString("extras.password", password)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
