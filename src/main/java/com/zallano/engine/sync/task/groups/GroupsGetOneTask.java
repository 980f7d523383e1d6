/*
 * Downloads one group by the ticket's group id, parses the reply as a Group and upserts it into
 * the local database as SYNCED. It writes no intent extras.
 */
package com.zallano.engine.sync.task.groups;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DownloadTask;
import com.zallano.model.Group;
import com.zallano.model.ModelState;

public class GroupsGetOneTask extends DownloadTask {

    public GroupsGetOneTask(SyncTicket ticket) {
        super(ticket, "/v3.9/groups/getone");
    }

    @Override
    public void handleResponse(ApiResponse response) {

        Group group = getTaskContext().getObjectMapper().readValue(response.body, Group.class);
        getTaskContext().getDbAdapter().upsertGroup(group, ModelState.SYNCED);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        // nothing
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // BodyBuilder.with starts a body that holds only the id parameter.
        return BodyBuilder.with("id", ticket.groupId);
    }
}
