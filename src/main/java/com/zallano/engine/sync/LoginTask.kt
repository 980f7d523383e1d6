/*
 * Sends a "sync.login" ticket for the account. The email and password go in through
 * putSensitiveString rather than the plain putString used elsewhere.
 */
package com.zallano.engine.sync

class LoginTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val email: String,
    private val password: String,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.login", accountId).apply {
            putSensitiveString("extras.email", email)
            putSensitiveString("extras.password", password)
        }.build().also { manager.ticketLoader.load(it, null) }
    }
}
