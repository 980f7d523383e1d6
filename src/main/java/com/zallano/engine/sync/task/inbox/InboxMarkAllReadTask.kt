/*
 * Marks every inbox post of a workspace as read. Before the request it only raises a count-changed
 * notification and writes nothing to the database. Once the server replies, the workspace's first
 * data version is read, normalized and written back.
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

class InboxMarkAllReadTask(
    ticket: SyncTicket
) : DependentTask(
    ticket,
    "/v3.9/inbox/mark_all_read",
    false
) {

    override fun applyModelState(state: ModelState) = Unit

    override fun applyLocally() {
        taskContext.syncManager.notifyInboxCountChanged(
            ticket.workspaceId,
            null,
            2
        )
    }

    override fun handleResponse(response: ApiResponse) {
        // Only data version one is touched here, while the archive tasks also normalize data
        // version three.
        taskContext.dbAdapter.upsertDataVersionOne(
            workspaceId = ticket.workspaceId,
            version = VersionUtils.normalizeVersion(
                rawVersion = DbMapper.readLongOrZero(
                    taskContext.dbAdapter.queryDataVersionOne(
                        workspaceId = ticket.workspaceId
                    )
                )
            )
        )
    }

    override fun putTaskExtras(intent: Intent) = Unit

    override fun createBodyBuilder(): BodyBuilder {
        return BodyBuilder.with("workspace_id", ticket.workspaceId)
    }
}
