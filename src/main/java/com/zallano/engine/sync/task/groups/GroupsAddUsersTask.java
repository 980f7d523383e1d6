/*
 * Adds several users to the ticket's group in one request. createBodyBuilder takes the id array
 * from the ticket extras into userIds. applyLocally then removes those users' memberships from the
 * local database, marked SYNCED, so it needs the body to have been built first. Only the group id
 * goes into the intent.
 */
package com.zallano.engine.sync.task.groups;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

import java.util.Arrays;

public class GroupsAddUsersTask extends DependentTask {

    public long[] userIds;

    public GroupsAddUsersTask(SyncTicket ticket) {
        super(ticket, "/v3.9/groups/add_users", false);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // nothing
    }

    @Override
    public void applyLocally() {
        getTaskContext().getDbAdapter().removeGroupUsers(ticket.workspaceId, ticket.groupId, userIds, ModelState.SYNCED);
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
    }

    @Override
    public BodyBuilder createBodyBuilder() {

        // Throws ClassCastException unless the extra is a long[].
        userIds = (long[]) ticket.getExtra("user_ids");

        BodyBuilder bb = BodyBuilder.create();
        bb.addParam("id", ticket.groupId);
        // The ids travel as one string: {4, 7} becomes "[4, 7]", and a null array becomes "null".
        bb.addParam("user_ids", Arrays.toString(userIds));
        return bb;
    }
}
