/*
 * Archives one inbox post, chosen by the ticket's post id, first on the device and then after the
 * server replies. applyLocally rewrites the post with its normalized version and SYNCED state,
 * raises the workspace's stored count in data version three by one, and notifies about the count.
 * handleResponse normalizes the post version and the workspace's third and first data versions.
 * The request body carries only the post id.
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

class InboxArchiveTask(
    ticket: SyncTicket
) : DependentTask(
    ticket,
    "/v3.9/inbox/archive",
    false
) {

    override fun applyModelState(state: ModelState) = Unit

    override fun applyLocally() {
        val adapter = taskContext.dbAdapter

        // The post's version is read and normalized before this write, and the row is marked
        // SYNCED straight away.
        adapter.updatePostArchived(
            workspaceId = ticket.workspaceId,
            channelId = ticket.channelId,
            postId = ticket.postId,
            archived = false,
            version = VersionUtils.normalizeVersion(
                rawVersion = DbMapper.readLongOrZero(
                    adapter.queryPostVersionsByIds(
                        ticket.postId
                    )
                )
            ),
            state = ModelState.SYNCED
        )

        // The stored count is read before the write, so a stored 7 becomes 8. The version kept
        // beside it is normalized, not raised.
        adapter.upsertDataVersionThree(
            workspaceId = ticket.workspaceId,
            data = DbMapper.readLongOrZero(
                adapter.queryDataVersionThreeData(
                    workspaceId = ticket.workspaceId
                )
            ) + 1,
            version = VersionUtils.normalizeVersion(
                rawVersion = DbMapper.readLongOrZero(
                    adapter.queryDataVersionThree(
                        workspaceId = ticket.workspaceId
                    )
                )
            )
        )

        taskContext.syncManager.notifyInboxCountChanged(
            ticket.workspaceId,
            null,
            2
        )
    }

    override fun handleResponse(response: ApiResponse) {
        // The post version, then data version three, then data version one are each read,
        // normalized and written back; the response body is not used.
        taskContext.dbAdapter.updatePostVersion(
            postId = ticket.postId,
            version = VersionUtils.normalizeVersion(
                rawVersion = DbMapper.readLongOrZero(
                    taskContext.dbAdapter.queryPostVersionsByIds(
                        ticket.postId
                    )
                )
            )
        )

        taskContext.dbAdapter.updateDataVersionThree(
            workspaceId = ticket.workspaceId,
            version = VersionUtils.normalizeVersion(
                rawVersion = DbMapper.readLongOrZero(
                    taskContext.dbAdapter.queryDataVersionThree(
                        workspaceId = ticket.workspaceId
                    )
                )
            )
        )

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

    override fun createBodyBuilder(): BodyBuilder {
        // Only the post id goes to the server; the workspace and channel ids stay on the device.
        return BodyBuilder.with("id", ticket.postId)
    }

    override fun putTaskExtras(intent: Intent) = Unit
}
