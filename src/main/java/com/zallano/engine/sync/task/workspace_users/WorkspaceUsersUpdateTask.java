/*
 * Dependent task that pushes a workspace user's locally stored user type to the server.
 * createBodyBuilder reads "user_id" into the userId field, loads that user from the local
 * database, and sends the workspace id, user id and userType. applyLocally raises a user-changed
 * notification and handleResponse raises a user-updated one, both with code 2 and both using the
 * userId set during body building.
 */
package com.zallano.engine.sync.task.workspace_users;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;
import com.zallano.model.base.BaseUser;

public class WorkspaceUsersUpdateTask extends DependentTask {
    public long userId;

    public WorkspaceUsersUpdateTask(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/workspace_users/update", false);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getSyncManager().notifyWorkspaceUserChanged(ticket.workspaceId, userId, null, 2);
    }

    @Override
    public void applyModelState(ModelState modelState) {

    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {
        getTaskContext().getSyncManager().notifyWorkspaceUserUpdated(ticket.workspaceId, userId, null, 2);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.user_id", userId);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The field is assigned before the lookup, so it stays set even when the method returns
        // null.
        userId = (Long) ticket.getExtra("user_id");

        final BaseUser user = DbMapper.readUser(getTaskContext().getDbAdapter()
                .queryWorkspaceUser(ticket.workspaceId, userId));
        // If no local row is found for this workspace and user, no body is produced.
        if (user == null)
            return null;

        final BodyBuilder bodyBuilder = BodyBuilder.create();
        bodyBuilder.addParam("id", ticket.workspaceId);
        bodyBuilder.addParam("user_id", userId);
        bodyBuilder.addParam("user_type", user.userType);
        return bodyBuilder;
    }
}
