/*
 * Queues an autocomplete post ticket for one workspace, carrying the search text as the plain,
 * non-sensitive string extra extras.query.
 */
package com.zallano.engine.sync

class LoadAutocompletePostRunnable(
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long,
    private val query: String
) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.autocomplete_post", accountId)
        builder.validateId(workspaceId)
        builder.workspaceId = workspaceId
        builder.putString("extras.query", query)
        val ticket = builder.build()
        manager.scheduler.enqueue(ticket, null)
    }
}
