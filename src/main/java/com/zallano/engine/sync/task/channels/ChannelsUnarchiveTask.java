/*
 * Unarchives a channel by id. The server response is ignored; applyLocally sets the channel active
 * again in its workspace with state SYNCED, and the intent carries workspace and channel ids.
 */
package com.zallano.engine.sync.task.channels;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

public class ChannelsUnarchiveTask extends DependentTask {

    public ChannelsUnarchiveTask(SyncTicket ticket) {
        super(ticket, "/v3.9/channels/unarchive", false);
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
        // Only the local flag changes; the channel is not reloaded from the server.
        getTaskContext()
                .getDbAdapter()
                .updateChannelActive(ticket.workspaceId, ticket.channelId, true, ModelState.SYNCED);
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
