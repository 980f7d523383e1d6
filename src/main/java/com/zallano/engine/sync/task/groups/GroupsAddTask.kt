/*
 * Sends a group created on the device to the server and then moves it from its temporary id to the
 * id the server assigns. createBodyBuilder reads tempId from the ticket and builds the request
 * from the stored group. handleResponse rewrites that id across the group table and its linked
 * tables in one transaction, stores the returned group as SYNCED and announces the id change.
 * tempId and groupId carry state between these calls, and putTaskExtras passes both on.
 */
package com.zallano.engine.sync.task.groups

import android.content.ContentValues
import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.Group
import com.zallano.model.ModelState

class GroupsAddTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/groups/add", false) {
    /**
     * Stays 0 until createBodyBuilder copies the ticket's group id, so the other methods see the
     * real id only after that call.
     */
    var tempId = 0L
    /**
     * Stays -1 unless handleResponse has parsed a server reply.
     */
    var groupId = -1L

    override fun applyModelState(state: ModelState) = Unit

    override fun applyLocally() {
        taskContext.dbAdapter.removeGroup(tempId)
    }

    override fun handleResponse(response: ApiResponse) {
        val group = taskContext.objectMapper.readValue(response.body, Group::class.java)
        groupId = group.modelId

        // Replace the temporary id with the server id in every table that refers to the group.
        val db = taskContext.dbAdapter.db
        try {
            db.transactionManager.acquire()
            db.transactionManager.beginTransaction()
            val writable = db.writable
            val groupValues = ContentValues()
            groupValues.put("_id", groupId)
            // With tempId 3 and server id 812, the group row keyed 3 becomes 812, and every row
            // with group_id 3 in the four linked tables below follows.
            writable.update("groups", groupValues, "_id=$tempId")
            val groupIdValues = ContentValues()
            groupIdValues.put("group_id", groupId)
            val whereClause = "group_id=$tempId"
            writable.update("groups_users", groupIdValues, whereClause)
            writable.update("posts_groups", groupIdValues, whereClause)
            writable.update("comments_groups", groupIdValues, whereClause)
            writable.update("model_states", groupIdValues, whereClause)
        } finally {
            db.transactionManager.endTransaction()
            db.transactionManager.release()
        }

        // Runs after the rewrite, so the server copy is written for groupId while no row is left
        // under tempId.
        taskContext.dbAdapter.upsertGroup(group, ModelState.SYNCED)
        taskContext.syncManager.notifyIdChanged(
            7, tempId, groupId
        )
    }

    override fun createBodyBuilder(): BodyBuilder? {
        tempId = ticket.groupId

        // When no stored group matches tempId, no body is built and null is returned.
        val group = DbMapper.readGroup(taskContext.dbAdapter.queryGroups(tempId))
            ?: return null

        val userIds = group.userIds

        val builder = BodyBuilder.create()
        builder.addParam("workspace_id", group.workspaceId)
        builder.addParam("name", group.name)
        // contentToString turns ids 4 and 9 into "[4, 9]"; an empty array leaves user_ids out of
        // the body.
        builder.addParamIf("user_ids", userIds.contentToString(), userIds.isNotEmpty())
        return builder
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.group_id", groupId)
        intent.putExtra("extras.temp_id", tempId)
    }
}
