/*
 * Unarchives one inbox post. applyLocally clears the post's archived flag in the database before
 * the request is sent, and the request body carries only the post id. handleResponse ignores the
 * reply body and rewrites the post and workspace versions from their stored values through
 * normalizeVersion.
 */
package com.zallano.engine.sync.task.inbox

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.readLongOrZero
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

internal class InboxUnarchiveTask(ticket: SyncTicket) :
    DependentTask(ticket, "/v3.9/inbox/unarchive", false) {
    override fun putTaskExtras(intent: Intent) {}
    override fun applyLocally() {
        taskContext.run {
            // Sets archived to false with state SYNCED, keeping the post's stored version after
            // passing it through normalizeVersion.
            dbAdapter.updatePostArchived(
                ticket.workspaceId, ticket.conversationId,
                ticket.postId, false, VersionUtils.normalizeVersion(
                    dbAdapter.getPostVersionsByIds(ticket.postId).readLongOrZero()
                ), ModelState.SYNCED
            )
            // Decrements the workspace's version-three data value by one, so a stored 5 becomes 4,
            // and writes back its normalized version.
            dbAdapter.upsertDataVersionThree(
                ticket.workspaceId,
                dbAdapter.queryDataVersionThreeData(ticket.workspaceId).readLongOrZero() - 1,
                VersionUtils.normalizeVersion(
                    dbAdapter.queryDataVersionThree(ticket.workspaceId).readLongOrZero()
                )
            )
        }
    }

    override fun applyModelState(state: ModelState) {}
    override fun createBodyBuilder(): BodyBuilder {
        return BodyBuilder.with("id", ticket.postId)
    }

    override fun handleResponse(response: ApiResponse) {
        taskContext.run {
            // Only the stored versions are rewritten here; nothing from the server reply is
            // applied.
            dbAdapter.updatePostVersion(
                ticket.postId, VersionUtils.normalizeVersion(
                    dbAdapter.getPostVersionsByIds(ticket.postId).readLongOrZero()
                )
            )
            dbAdapter.updateDataVersionThree(
                ticket.workspaceId,
                VersionUtils.normalizeVersion(
                    dbAdapter.queryDataVersionThree(ticket.workspaceId).readLongOrZero()
                )
            )
        }
    }
}
