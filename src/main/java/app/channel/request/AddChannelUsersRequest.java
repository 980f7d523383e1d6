/*
 * Adds several users to a channel at once, following the same steps as the single-user case with
 * an array of ids. createBuilder reads the id array from the ticket extras, looks up the channel
 * name for the intent and sends the ids as bracketed text. prepare appends the ids to the stored
 * channel, recomputes the current-user membership and saves it; the response itself is ignored.
 */
package app.channel.request;

import de.ApiResponse;
import app.base.BaseChannel;
import app.database.CursorReader;
import app.model.Channel;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util.ChannelUtils;

import android.content.Intent;

import java.util.Arrays;

/**
 * Adds a group of users to an existing channel.
 */
public class AddChannelUsersRequest extends SimpleRequest {

    /**
     * Set in createBuilder from the ticket extras and reused by prepare.
     */
    public long[] userIds;

    public String channelName;

    public AddChannelUsersRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/channels/add_users", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        // Arrays.toString below turns {4, 8} into "[4, 8]", and a null array into the text "null".
        userIds = (long[]) ticket.getExtra("user_ids");

        // Only the name is needed, for fillIntent; a missing channel leaves it null.
        BaseChannel fullChannel = CursorReader.readFirstItem(
                getContext().getDatabase().queryActiveChannelsByIds(ticket.channelId));
        if (fullChannel != null) {
            channelName = fullChannel.name;
        }

        UrlBuilder builder = UrlBuilder.empty();
        builder.append("id", ticket.channelId);
        builder.append("user_ids", Arrays.toString(userIds));
        return builder;
    }

    @Override
    public void prepare() {
        Channel channel = CursorReader.readFirstItem(getContext().getDatabase().queryChannelsByIds(ticket.channelId));

        if (channel != null) {
            // Ids are appended before setContainsUser runs, so the membership check sees the new
            // list.
            ChannelUtils.appendUserIds(channel, userIds);
            ChannelUtils.setContainsUser(channel, getContext().getAccountStore().getCurrentUserId());
            // Saved as SYNCED before any reply arrives; onResponse adds nothing afterwards.
            getContext().getDatabase().upsertChannel(channel, SendStatus.SYNCED);
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
    }

    @Override
    public void applyModelState(SendStatus sendStatus) {
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
        intent.putExtra("extras.channel_id", ticket.channelId);
        intent.putExtra("extras.channel_name", channelName);
    }
}
