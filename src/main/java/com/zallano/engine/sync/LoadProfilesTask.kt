/*
 * Sends a bare "sync.profiles_get" ticket for the account, with no ids and no watcher.
 */
package com.zallano.engine.sync

class LoadProfilesTask(
    private val manager: SyncManager,
    private val accountId: Int,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.profiles_get", accountId).build()
            .also { manager.ticketLoader.load(it, null) }
    }
}
