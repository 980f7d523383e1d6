/*
 * Enqueues a "sync.get_session_user" ticket with no ids or extras at the given priority, handing
 * the optional callback to the controller.
 */
package app.sync

import app.comet.ResultCallback

internal class SyncGetSessionUser(
    private val syncService: SyncService,
    private val priority: Int,
    private val callback: ResultCallback?
) : Runnable {
    override fun run() {
        val builder = SyncTicket.Builder("sync.get_session_user", priority)
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, callback)
    }
}
