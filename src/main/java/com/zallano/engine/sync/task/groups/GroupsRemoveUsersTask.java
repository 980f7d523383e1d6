/*
 * Removes several users from the ticket's group in one request. createBodyBuilder stores the id
 * array from the ticket extras in userIds. If the group is stored locally, applyLocally then adds
 * those users back to it as SYNCED; otherwise it has the sync manager download the group. Only the
 * group id goes into the intent.
 */
package com.zallano.engine.sync.task.groups;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

import java.util.Arrays;

public class GroupsRemoveUsersTask extends DependentTask {

    public long[] userIds;

    public GroupsRemoveUsersTask(SyncTicket ticket) {
        super(ticket, "/v3.9/groups/remove_users", false);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // nothing
    }

    @Override
    public void applyLocally() {
        // if group exists in db
        if (DbMapper.readGroup(getTaskContext().getDbAdapter().queryGroups(ticket.groupId)) != null) {
            // Uses the ids captured by createBodyBuilder, so that method must have run first.
            getTaskContext().getDbAdapter().addGroupUsers(ticket.workspaceId, ticket.groupId, userIds, ModelState.SYNCED);
        }
        // otherwise, download the group
        else {
            // The group is fetched whole because no stored row exists to attach the users to.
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
    }

    @Override
    public BodyBuilder createBodyBuilder() {

        // Throws ClassCastException unless the extra is a long[].
        userIds = (long[]) ticket.getExtra("user_ids");

        BodyBuilder bb = BodyBuilder.create();
        bb.addParam("id", ticket.groupId);
        // Sent as one string, so {3, 9} goes out as "[3, 9]".
        bb.addParam("user_ids", Arrays.toString(userIds));
        return bb;
    }
}
