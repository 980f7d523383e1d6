/*
 * Pushes a group's name to the server. createBodyBuilder reads the group from the local database
 * and sends its id and name, so the edit must already be stored locally. applyLocally then has the
 * sync manager download the group again rather than changing rows itself. Only the group id goes
 * into the intent.
 */
package com.zallano.engine.sync.task.groups;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;
import com.zallano.model.base.BaseGroup;

public class GroupsUpdateTask extends DependentTask {

    public GroupsUpdateTask(SyncTicket ticket) {
        super(ticket, "/v3.9/groups/update", false);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // nothing
    }

    @Override
    public void applyLocally() {
        // download the group
        getTaskContext().getSyncManager().loadGroup(ticket.workspaceId, ticket.groupId, null, 2);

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

        // When no group is stored under the ticket's id, the method returns null and no body is
        // built.
        BaseGroup group = DbMapper.readGroup(getTaskContext().getDbAdapter().queryGroups(ticket.groupId));
        if (group == null)
            return null;

        BodyBuilder bb = BodyBuilder.create();
        bb.addParam("id", ticket.groupId);
        // The name is the only group field sent; no other stored property is part of this request.
        bb.addParam("name", group.name);
        return bb;
    }
}
