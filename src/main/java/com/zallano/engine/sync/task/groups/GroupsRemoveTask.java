/*
 * Deletes the ticket's group on the server. applyLocally does not touch the database itself;
 * instead it asks the sync manager to download the group again for the workspace, so local state
 * follows what the server returns. The body holds just the group id, and only that id goes into
 * the intent.
 */
package com.zallano.engine.sync.task.groups;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

public class GroupsRemoveTask extends DependentTask {

    public GroupsRemoveTask(SyncTicket ticket) {
        super(ticket, "/v3.9/groups/remove", false);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // nothing
    }

    @Override
    public void applyLocally() {
        // issue a download task for the group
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
        return BodyBuilder.with("id", ticket.groupId);
    }
}
