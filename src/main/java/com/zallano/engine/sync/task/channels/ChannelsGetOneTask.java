/*
 * Downloads one channel by id, stores it as SYNCED with the current user's id filter applied, and
 * records whether it is archived so putTaskExtras can report it.
 */
package com.zallano.engine.sync.task.channels;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DownloadTask;
import com.zallano.model.Channel;
import com.zallano.model.ModelState;
import com.zallano.util.ModelUtils;

public class ChannelsGetOneTask extends DownloadTask {

    public boolean archived;

    public ChannelsGetOneTask(SyncTicket ticket) {
        super(ticket, "/v3.9/channels/getone");
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.with("id", ticket.channelId);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // Any exception raised while handling reaches processTask, which records
        // UnparsableResponseAppError and calls postponeOrFail.
        Channel channel = getTaskContext()
                .getObjectMapper()
                .readValue(response.body, Channel.class);
        ModelUtils.setUserIdFilter(channel, getTaskContext()
                .getUserSession()
                .getUserId());
        getTaskContext()
                .getDbAdapter()
                .upsertChannel(channel, ModelState.SYNCED);

        // archived stays false until a response is handled; an archived channel is also cleared as
        // the workspace's default channel.
        this.archived = channel.archived;
        if (archived) {
            getTaskContext()
                    .getAppState()
                    .clearDefaultChannel(ticket.workspaceId, ticket.channelId);
        }
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channel_id", ticket.channelId);
        intent.putExtra("extras.archived", archived);
    }
}
