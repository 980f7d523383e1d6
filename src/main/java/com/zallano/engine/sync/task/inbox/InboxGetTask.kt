/*
 * Fetches one page of up to 30 active inbox posts, optionally older than the ticket's older_than
 * time. Each post is stored as SYNCED with a flag telling whether it is new, and listeners are
 * told about each one. The oldest time on a full page is saved under channel options key -11,
 * which InboxArchiveAllTask clears. Finally the workspace's inbox is marked as loaded in the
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
import com.zallano.model.ModelState
import com.zallano.model.Post
import com.zallano.model.SensitiveValue
import com.zallano.util.DateUtils

class InboxGetTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/inbox/get") {

    override fun createBodyBuilder(): BodyBuilder {
        val olderThanExtra = ticket.extras["older_than"]
        // The extra may be wrapped in SensitiveValue; a missing extra gives null, and a value that
        // is not a Long fails the cast.
        val olderThan = (if (olderThanExtra is SensitiveValue) olderThanExtra.value else olderThanExtra) as Long?

        val builder = BodyBuilder.create()
        builder.addParam("workspace_id", ticket.workspaceId)
        builder.addParam("limit", DEFAULT_LIMIT)
        builder.addParam("archive_filter", "active")
        // The millisecond time is sent in seconds; when there is no older_than, the parameter is
        // left out.
        builder.addParamIf("older_than_ts", olderThan?.let { DateUtils.millisToSeconds(it) }, olderThan != null)
        return builder
    }

    override fun handleResponse(response: ApiResponse) {
        val posts = taskContext.objectMapper.readValue(response.body, object : TypeReference<List<Post>>() {})

        posts.forEach {
            // The existence check comes before the upsert, so isNew reflects the database as it
            // was before this post was written.
            val isNew = !DbMapper.hasRows(taskContext.dbAdapter.queryPostById(it.modelId))
            taskContext.dbAdapter.upsertPost(it, isNew, ModelState.SYNCED)
            taskContext.syncManager.notifyPostChanged(it.workspaceId, it.channelId, it.modelId, 3)
        }

        // Oldest timestamp of a full page marks where the next page starts; -1 when nothing is left.
        val lastUpdateTimestamp =
            if (posts.size == DEFAULT_LIMIT) posts.minOf { it.lastUpdated.time }
            else -1L

        // A full page of 30 with an oldest lastUpdated of 5000 stores 5000, and a shorter or empty
        // page stores -1. Only a full page reaches minOf, so minOf never sees an empty list.
        taskContext.dbAdapter.upsertChannelOptions(
            ticket.workspaceId,
            -11L,
            lastUpdateTimestamp
        )

        val state = taskContext.syncManagerState
        // The flag is set under the shared lock and only the first time, for a workspace found in
        // workspaceStates.
        synchronized(state) {
            if (!state.isInboxLoaded(ticket.workspaceId)) {
                state.workspaceStates[ticket.workspaceId]?.inboxLoaded = true
            }
        }
    }

    override fun putTaskExtras(intent: Intent) = Unit

    companion object {
        /**
         * Used both as the request limit and as the full-page test, so the two always match.
         */
        private const val DEFAULT_LIMIT = 30
    }
}
