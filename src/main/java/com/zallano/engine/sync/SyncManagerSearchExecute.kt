/*
 * Schedules a "sync.search" ticket for one workspace and reads or writes no local data. The query
 * text goes in as a sensitive string. The search id and search-in type go in as plain strings, and
 * either may be null.
 */
package com.zallano.engine.sync

class SyncManagerSearchExecute(tag: String, private val manager: SyncManager, private val version: Int, private val workspaceId: Long, private val query: String, private val searchId: String?, private val searchInType: String?) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.search", version)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.putSensitiveString("extras.query", query)
        builder.putString("extras.search_id", searchId)
        builder.putString("extras.search_in_type", searchInType)
        val ticket = builder.build()


        manager.scheduler.schedule(ticket, null)
    }
}
