/*
 * Looks up a join link by its invite code. The code goes in the "extras.invite_code" string extra,
 * and the ticket has no workspace id.
 */
package com.zallano.engine.sync

class LoadUrlJoinInviteTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val inviteCode: String,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.url_join_get_one", accountId).apply {
            putString("extras.invite_code", inviteCode)
        }.build().also { manager.ticketLoader.load(it, null) }
    }
}
