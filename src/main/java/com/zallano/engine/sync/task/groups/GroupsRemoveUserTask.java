/*
 * Removes one user from the ticket's group on the server. createBodyBuilder reads the user id into
 * userId, which applyLocally and putTaskExtras reuse afterwards. If the group is in the local
 * database, applyLocally re-adds that user to it, marked SYNCED; otherwise it asks the sync
 * manager to download the group.
 */
package com.zallano.engine.sync.task.groups;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

public class GroupsRemoveUserTask extends DependentTask {

    public long userId;

    public GroupsRemoveUserTask(SyncTicket ticket) {
        super(ticket, "/v3.9/groups/remove_user", false);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // nothing
    }

    @Override
    public void applyLocally() {
        // if group exists in db
        if (DbMapper.readGroup(getTaskContext().getDbAdapter().queryGroups(ticket.groupId)) != null) {
            // Reached only when DbMapper.readGroup found the group locally; the membership row is
            // written as SYNCED.
            getTaskContext().getDbAdapter().addGroupUser(ticket.workspaceId, ticket.groupId, userId, ModelState.SYNCED);
        }
        // otherwise, download the group
        else {
            // Without a stored group there is no row to attach the user to, so the whole group is
            // fetched instead.
            getTaskContext().getSyncManager().loadGroup(ticket.workspaceId, ticket.groupId, null, 2);
        }
    }

    @Override
    public void applyModelState(ModelState modelState) {
        // nothing
    }

    /**
     * Serializes the current state of the task into an intent.
     */
    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.group_id", ticket.groupId);
        // Written under extras.user_id, a different key from the user_id extra read in
        // createBodyBuilder.
        intent.putExtra("extras.user_id", userId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {

        // The extra under user_id must be a Long, or the unboxing or the cast throws.
        userId = (Long) ticket.getExtra("user_id");

        BodyBuilder bb = BodyBuilder.create();
        bb.addParam("id", ticket.groupId);
        bb.addParam("user_id", userId);
        return bb;
    }
}
