package com.zallano.engine.sync

/**
 * Logs in through an external provider with a "sync.login_with_provider" ticket. The provider id,
 * token and invite code are all added through putSensitiveString.
 */
class LoginWithProviderTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val providerId: String,
    private val token: String?,
    private val inviteCode: String?,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.login_with_provider", accountId).apply {
            putSensitiveString("extras.provider_id", providerId)
            // The token and invite code are nullable and are passed to putSensitiveString as they
            // are, without a null check here.
            putSensitiveString("extras.token", token)
            putSensitiveString("extras.invite_code", inviteCode)
        }.build().also { manager.ticketLoader.load(it, null) }
    }
}
