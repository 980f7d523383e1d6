/*
 * Fetches one channel by id, sets current-user membership and stores it as SYNCED. When the server
 * reports the channel as archived, the workspace's default channel is cleared if it was this one,
 * and fillIntent passes the archived flag along.
 */
package app.channel.request;

import de.ApiResponse;
import app.model.Channel;
import app.model.SendStatus;
import app.request.BaseRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util.ChannelUtils;

import android.content.Intent;

/**
 * Fetches a single channel by its id and stores it in the db.
 */
public class GetChannelRequest extends BaseRequest {

    /**
     * Whether the fetched channel is archived.
     */
    public boolean isArchived;

    public GetChannelRequest(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/channels/getone");
    }

    @Override
    public UrlBuilder createBuilder() {
        return UrlBuilder.of("id", ticket.channelId);
    }

    @Override
    public void onResponse(ApiResponse response) {
        Channel channel = getContext().getMapper().readValue(response.data, Channel.class);
        ChannelUtils.setContainsUser(channel, getContext().getAccountStore().getCurrentUserId());
        getContext().getDatabase().upsertChannel(channel, SendStatus.SYNCED);
        // Kept in a field because fillIntent runs separately and needs the flag; it stays false if
        // no response was parsed.
        isArchived = channel.archived;

        if (isArchived) {
            // The clearing happens only when the stored default equals this channel; any other
            // default stays.
            getContext().getConfigStore().clearDefaultChannelIfMatches(ticket.workspaceId, ticket.channelId);
        }
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channel_id", ticket.channelId);
        intent.putExtra("extras.archived", isArchived);
    }
}
