/*
 * Queues a sync.invites_get_one ticket carrying the invite code as the extras.invite_code string;
 * no id goes through checkId and no watcher is attached.
 */
package com.zallano.engine.sync

class LoadInviteRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val inviteCode: String
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.invites_get_one", accountId)
        builder.putString("extras.invite_code", inviteCode)
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
