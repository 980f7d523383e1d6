/*
 * Schedules a sync.new_search ticket for a workspace without touching the local database or
 * sending any broadcast.
 */
package com.zallano.engine.sync

/**
 * @see SyncManager.newSearch
 */
class NewSearchTask(
    tag: String,
    private val manager: SyncManager,
    private val priority: Int,
    private val workspaceId: Long,
    private val query: String,
    private val searchId: String?,
    private val searchInType: String?
) : Runnable {

    override fun run() {
        SyncTicket.newBuilder("sync.new_search", priority)
            .apply {
                workspaceId(this@NewSearchTask.workspaceId)
                // The query is stored with putSensitiveString, whereas the search ID and type use
                // putString.
                putSensitiveString("extras.query", query)
                // searchId and searchInType are nullable and are passed to the builder as they
                // are.
                putString("extras.search_id", searchId)
                putString("extras.search_in_type", searchInType)
            }
            .build()
            .let { manager.scheduler.schedule(it, null) }
    }

}
