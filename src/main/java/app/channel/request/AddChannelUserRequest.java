/*
 * Adds one user to a channel on the server and updates the stored channel's member list ahead of
 * the reply. createBuilder reads the user id and a current-user flag from the ticket extras and
 * looks up the channel and user names, which only fillIntent uses. prepare appends the user to the
 * local channel, recomputes the current-user membership and saves the row. onResponse and
 * applyModelState do nothing, so the local change made in prepare is what remains.
 */
package app.channel.request;

import de.ApiResponse;
import app.base.BaseChannel;
import app.base.BaseUser;
import app.database.CursorReader;
import app.model.Channel;
import app.model.SendStatus;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util.ChannelUtils;

import android.content.Intent;

/**
 * Adds a user to a channel.
 */
public class AddChannelUserRequest extends SimpleRequest {

    /**
     * Taken from the ticket extras in createBuilder, which prepare and fillIntent read afterwards.
     */
    public long userId;

    public String channelName;

    public String userName;

    public boolean isCurrentUser;

    public AddChannelUserRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/channels/add_user", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        // Both extras must be present: unboxing a null extra throws a NullPointerException.
        userId = (Long) ticket.getExtra("user_id");
        isCurrentUser = (Boolean) ticket.getExtra("is_current_user");

        // The name lookups only feed the intent; a missing channel or user leaves the name null
        // and the request still goes out.
        BaseChannel fullChannel = CursorReader.readFirstItem(
                getContext().getDatabase().queryActiveChannelsByIds(ticket.channelId));
        if (fullChannel != null) {
            channelName = fullChannel.name;
        }

        BaseUser user = CursorReader.readFirstGroup(
                getContext().getDatabase().queryUserInWorkspace(ticket.workspaceId, userId));
        if (user != null) {
            userName = user.name;
        }

        UrlBuilder builder = UrlBuilder.empty();
        builder.append("id", ticket.channelId);
        builder.append("user_id", userId);
        return builder;
    }

    @Override
    public void prepare() {
        Channel channel = CursorReader.readFirstItem(getContext().getDatabase().queryChannelsByIds(ticket.channelId));

        if (channel != null) {
            // The user is appended first so that setContainsUser works on the updated member list.
            ChannelUtils.appendUserIds(channel, userId);
            ChannelUtils.setContainsUser(channel, getContext().getAccountStore().getCurrentUserId());
            // The row is saved as SYNCED at this point, before the server has replied.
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
        intent.putExtra("extras.user_name", userName);
        intent.putExtra("extras.is_current_user", isCurrentUser);
        intent.putExtra("extras.user_id", userId);
    }
}
