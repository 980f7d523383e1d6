/*
 * Dependent task that removes one user from the ticket's workspace. createBodyBuilder reads the
 * "user_id" extra into the userId field and sends it along with the workspace id. applyLocally and
 * putTaskExtras read that field, so they rely on the body having been built first; otherwise
 * userId is still 0.
 */
package com.zallano.engine.sync.task.workspace_users;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

public class WorkspaceUsersRemoveTask extends DependentTask {
    public long userId;

    public WorkspaceUsersRemoveTask(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/workspace_users/remove", false);
    }

    @Override
    public void applyLocally() {
        // Removing the current user means leaving the workspace.
        if (getTaskContext().getSessionStorage().getUserId() == userId) {
            getTaskContext().getSyncManager().notifyWorkspaceLeft(ticket.workspaceId, null);
        } else {
            // For any other user, a workspace-user change notification with code 2 is raised
            // instead.
            getTaskContext().getSyncManager().notifyWorkspaceUserChanged(ticket.workspaceId, userId, null, 2);
        }
    }

    @Override
    public void applyModelState(ModelState modelState) {

    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {

    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.user_id", userId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The value is kept on the instance because the other methods need it after the body is
        // built.
        userId = (Long) ticket.getExtra("user_id");

        final BodyBuilder bodyBuilder = BodyBuilder.create();
        bodyBuilder.addParam("id", ticket.workspaceId);
        bodyBuilder.addParam("user_id", userId);
        return bodyBuilder;
    }
}
