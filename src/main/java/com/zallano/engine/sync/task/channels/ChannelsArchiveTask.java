/*
 * Archives a channel by id. The response is ignored; applyLocally marks the channel inactive in
 * its workspace with state SYNCED, and the intent carries workspace and channel ids.
 */
package com.zallano.engine.sync.task.channels;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

@SuppressWarnings("unused")
public class ChannelsArchiveTask extends DependentTask {

    public ChannelsArchiveTask(SyncTicket ticket) {
        super(ticket, "/v3.9/channels/archive", false);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.with("id", ticket.channelId);
    }

    @Override
    public void handleResponse(ApiResponse response) {
    }

    @Override
    public void applyLocally() {
        // Same call as the unarchive task except that the active flag is false.
        getTaskContext()
                .getDbAdapter()
                .updateChannelActive(ticket.workspaceId, ticket.channelId, false, ModelState.SYNCED);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channel_id", ticket.channelId);
    }

    @Override
    public void applyModelState(ModelState state) {
    }
}
