/*
 * Requests the session user with a "sync.get_session_user" ticket for the account and forwards the
 * optional watcher to the loader.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class LoadSessionTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val watcher: CometWatcher?,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.get_session_user", accountId).build()
            .also { manager.ticketLoader.load(it, watcher) }
    }
}
