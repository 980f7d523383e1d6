/*
 * Sets the inbox posts listed in the ticket's post_ids extra back to not archived, first on the
 * device and then again after the server replies. applyLocally reads each post's version,
 * normalizes it, writes the posts and notifies listeners. handleResponse normalizes the
 * workspace's third data version and then writes each listed post's normalized version back.
 */
package com.zallano.engine.sync.task.inbox

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.model.SensitiveValue
import com.zallano.util.VersionUtils

class InboxActivateTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/inbox/activate", false) {

    override fun applyModelState(state: ModelState) = Unit

    override fun applyLocally() {
        val adapter = taskContext.dbAdapter
        var postIdsExtra = ticket.extras["post_ids"]
        // The extra may arrive wrapped in SensitiveValue. It is unwrapped before the cast, and any
        // value that is not a LongArray fails the cast.
        if (postIdsExtra is SensitiveValue) {
            postIdsExtra = postIdsExtra.value
        }
        val postIds = postIdsExtra as LongArray
        val rawVersions = DbMapper.readVersionMap(adapter.queryPostVersions(ticket.workspaceId, postIds))

        val versions = rawVersions.mapValues { VersionUtils.normalizeVersion(it.value) }

        adapter.markInboxPostsArchived(ticket.workspaceId, versions, false)

        taskContext.syncManager.notifyInboxChanged(ticket.workspaceId, null, 2)
    }

    override fun handleResponse(response: ApiResponse) {
        val adapter = taskContext.dbAdapter
        val rawDataVersionThree = DbMapper.readLongOrZero(adapter.queryDataVersionThree(ticket.workspaceId))
        adapter.updateDataVersionThree(ticket.workspaceId, VersionUtils.normalizeVersion(rawDataVersionThree))

        // The same unwrap and cast run again here, because this method reads the post ids from the
        // ticket on its own.
        var postIdsExtra = ticket.extras["post_ids"]
        if (postIdsExtra is SensitiveValue) {
            postIdsExtra = postIdsExtra.value
        }
        val postIds = postIdsExtra as LongArray
        val rawVersions = DbMapper.readVersionMap(adapter.queryPostVersions(ticket.workspaceId, postIds))

        val versions = rawVersions.mapValues { VersionUtils.normalizeVersion(it.value) }

        // Each post is written separately, with no transaction around the loop.
        versions.forEach { (postId, version) ->
            adapter.updatePostVersion(postId, version)
        }
    }

    override fun createBodyBuilder() = BodyBuilder.with("workspace_id", ticket.workspaceId)

    override fun putTaskExtras(intent: Intent) = Unit
}
