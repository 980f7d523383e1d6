/*
 * Fetches one channel from the same getone endpoint as the download task but keeps the parsed
 * object only in memory, never writing it to the database, and hands it to the intent with a
 * preview flag.
 */
package com.zallano.engine.sync.task.channels;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DownloadTask;
import com.zallano.model.Channel;

public class ChannelsPreviewTask extends DownloadTask {

    /**
     * Null until handleResponse runs.
     */
    public Channel channel;

    public ChannelsPreviewTask(SyncTicket ticket) {
        super(ticket, "/v3.9/channels/getone");
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        return BodyBuilder.with("id", ticket.channelId);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        channel = getTaskContext()
                .getObjectMapper()
                .readValue(response.body, Channel.class);
    }

    @Override
    public void putTaskExtras(Intent intent) {
        intent.putExtra("extras.preview", true);
        intent.putExtra("extras.channel_id", ticket.channelId);
        intent.putExtra("extras.channel", channel);
    }
}
