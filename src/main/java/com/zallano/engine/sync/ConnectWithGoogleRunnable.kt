/*
 * Queues a Google connect ticket for one account, carrying the ID token as a sensitive string
 * extra rather than a plain one.
 */
package com.zallano.engine.sync

class ConnectWithGoogleRunnable(
    private val manager: SyncManager,
    private val accountId: Int,
    private val idToken: String
) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.google_connect", accountId)
        builder.putSensitiveString("extras.id_token", idToken)
        val ticket = builder.build()
        manager.scheduler.enqueue(ticket, null)
    }
}
