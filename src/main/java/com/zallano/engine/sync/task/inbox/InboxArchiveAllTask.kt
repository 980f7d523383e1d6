/*
 * Archives the whole inbox of a workspace. applyLocally clears the value stored under channel
 * options key -11, the key where InboxGetTask keeps its oldest-timestamp mark, and then sends
 * cleared, changed and count-changed notifications. handleResponse normalizes the workspace's
 * third and first data versions from their stored values.
 */
package com.zallano.engine.sync.task.inbox

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

class InboxArchiveAllTask(
    ticket: SyncTicket
) : DependentTask(
    ticket,
    "/v3.9/inbox/archive_all",
    false
) {

    override fun applyModelState(state: ModelState) = Unit

    override fun applyLocally() {
        taskContext.dbAdapter.run {
            // Writing null under -11 replaces the paging mark that InboxGetTask stores there.
            upsertChannelOptions(
                ticket.workspaceId,
                -11L,
                null
            )
        }

        taskContext.syncManager.notifyInboxCleared(
            ticket.workspaceId,
            2
        )
        taskContext.syncManager.notifyInboxChanged(
            ticket.workspaceId,
            null,
            2
        )
        taskContext.syncManager.notifyInboxCountChanged(
            ticket.workspaceId,
            null,
            2
        )
    }

    override fun handleResponse(response: ApiResponse) {
        // Each version is read back, normalized and written again: data version three first, then
        // data version one. Nothing from the response body is used.
        taskContext.dbAdapter.updateDataVersionThree(
            ticket.workspaceId,
            VersionUtils.normalizeVersion(
                rawVersion = DbMapper.readLongOrZero(
                    taskContext.dbAdapter.queryDataVersionThree(
                        ticket.workspaceId
                    )
                )
            )
        )

        taskContext.dbAdapter.upsertDataVersionOne(
            ticket.workspaceId,
            VersionUtils.normalizeVersion(
                rawVersion = DbMapper.readLongOrZero(
                    taskContext.dbAdapter.queryDataVersionOne(
                        ticket.workspaceId
                    )
                )
            )
        )
    }

    override fun createBodyBuilder(): BodyBuilder {
        return BodyBuilder.with("workspace_id", ticket.workspaceId)
    }

    override fun putTaskExtras(intent: Intent) = Unit
}
