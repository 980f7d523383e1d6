/*
 * Sends a heartbeat for the ticket's workspace, tagged with platform "mobile". It carries no
 * extras, ignores the reply, and reports true from canRunNow, unlike the loop-in, time zone and
 * Google tasks, which report false.
 */
package com.zallano.engine.sync.task.general;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;

public class UsersHeartbeatTask extends ImmediateTask {

    public UsersHeartbeatTask(SyncTicket ticket) {
        super(ticket, "/v3.9/users/heartbeat", true);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // nothing
    }

    @Override
    public void putTaskExtras(Intent intent) {
        // nothing
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        long workspaceId = ticket.workspaceId;

        BodyBuilder bb = BodyBuilder.create();
        // For workspace 42 the body holds workspace_id 42 and platform mobile.
        bb.addParam("workspace_id", workspaceId);
        bb.addParam("platform", "mobile");
        return bb;
    }

    @Override
    public boolean canRunNow() {
        return true;
    }
}
