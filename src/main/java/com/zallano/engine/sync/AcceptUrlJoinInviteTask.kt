/*
 * Queues a URL-join acceptance request carrying the invite code, with no local database change
 * made before the ticket is scheduled.
 */
package com.zallano.engine.sync

class AcceptUrlJoinInviteTask(tag: String, val manager: SyncManager, val requestId: Int, val inviteCode: String) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.url_join_accept", requestId)
        builder.putString("extras.invite_code", inviteCode)
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
