/*
 * Queues a server request to accept an invite by its code, changing no local data before
 * scheduling.
 */
package com.zallano.engine.sync

class AcceptInviteTask(tag: String, val manager: SyncManager, val requestId: Int, val inviteCode: String) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.invites_accept", requestId)
        builder.putString("extras.invite_code", inviteCode)
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
