/*
 * Adds one user to the ticket's group on the server. createBodyBuilder reads the user id from the
 * ticket extras and stores it in userId, which applyLocally and putTaskExtras then reuse, so they
 * depend on the body having been built first. applyLocally removes that user's membership from the
 * local database, marked SYNCED.
 */
package com.zallano.engine.sync.task.groups;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

public class GroupsAddUserTask extends DependentTask {

    public long userId;

    public GroupsAddUserTask(SyncTicket ticket) {
        super(ticket, "/v3.9/groups/add_user", false);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // nothing
    }

    @Override
    public void applyLocally() {
        getTaskContext().getDbAdapter().removeGroupUser(ticket.workspaceId, ticket.groupId, userId, ModelState.SYNCED);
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
        // Written under extras.user_id, while createBodyBuilder reads it from the ticket under
        // user_id.
        intent.putExtra("extras.user_id", userId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {

        // The extra must be a Long: an absent value throws NullPointerException on unboxing, and
        // an Integer throws ClassCastException.
        userId = (Long) ticket.getExtra("user_id");

        BodyBuilder bb = BodyBuilder.create();
        bb.addParam("id", ticket.groupId);
        bb.addParam("user_id", userId);
        return bb;
    }
}
