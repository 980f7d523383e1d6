/*
 * Fetches the inbox count of a workspace and stores it, with its version, as data version three.
 * It clears the file cache when the count falls to zero and then marks the count as loaded in the
 * shared sync state.
 */
package com.zallano.engine.sync.task.inbox

import android.content.Intent
import com.fasterxml.jackson.core.type.TypeReference
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.InboxCount

class InboxGetCountTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/inbox/get_count") {

    override fun putTaskExtras(intent: Intent) = Unit

    override fun createBodyBuilder() = BodyBuilder.with("workspace_id", ticket.workspaceId)

    override fun handleResponse(response: ApiResponse) {
        val inboxCount = taskContext.objectMapper.readValue(response.body, object : TypeReference<InboxCount>() {})
        // Read before the upsert, because the upsert overwrites this value.
        val countBefore = DbMapper.readLongOrZero(taskContext.dbAdapter.queryDataVersionThreeData(ticket.workspaceId))

        taskContext.dbAdapter.upsertDataVersionThree(
            ticket.workspaceId,
            inboxCount.count,
            inboxCount.version
        )

        // A count going from 5 to 0 clears the cache; 0 to 0 or 5 to 3 does not.
        if (inboxCount.count == 0L && countBefore != 0L) {
            taskContext.fileCacheManager.clear()
        }

        val state = taskContext.syncManagerState
        // The lock keeps the check and the flag change together; the flag is set only the first
        // time, and only for a workspace present in workspaceStates.
        synchronized(state) {
            if (!state.isInboxCountLoaded(ticket.workspaceId)) {
                state.workspaceStates[ticket.workspaceId]?.inboxCountLoaded = true
            }
        }
    }
}
