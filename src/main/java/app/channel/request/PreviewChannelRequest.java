package app.channel.request;

import de.ApiResponse;
import app.model.Channel;
import app.request.BaseRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import android.content.Intent;

/**
 * Requests a channel preview. The fetched channel is only passed on through the intent and is not
 * stored in the db.
 */
public class PreviewChannelRequest extends BaseRequest {

    public Channel channel;

    public PreviewChannelRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/channels/getone");
    }

    @Override
    public UrlBuilder createBuilder() {
        return UrlBuilder.of("id", ticket.channelId);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Kept only in memory; nothing is written to the db.
        channel = getContext().getMapper().readValue(response.data, Channel.class);
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.preview", true);
        intent.putExtra("extras.channel_id", ticket.channelId);
        // Null if no response has been parsed.
        intent.putExtra("extras.channel", channel);
    }
}
