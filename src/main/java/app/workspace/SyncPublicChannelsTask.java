/*
 * Refreshes the stored public channels of the ticket's workspace. The response is read as a
 * channel list, the current user id is applied to every entry, and only the channels that are not
 * joined are kept. In one locked transaction, the workspace's existing not-joined channel rows and
 * their channels_users rows are deleted. The kept channels are then upserted as SYNCED, and the
 * workspace is marked as having its public channels loaded.
 */
package app.workspace;

import android.content.Intent;

import de.ApiResponse;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.database.DatabaseHelper.DatabaseWriter;
import app.model.Channel;
import app.model.SendStatus;
import app.request.BaseRequest;
import app.request.DependencyProvider;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class SyncPublicChannelsTask extends BaseRequest {

	public SyncPublicChannelsTask(SyncRequest ticket) {
		super(ticket, "/v3.9/workspaces/get_public_channels");
	}

	@Override
	public UrlBuilder createBuilder() {
		Long workspaceId = this.ticket.workspaceId;
		UrlBuilder builder = new UrlBuilder(null);
		builder.append2("id", workspaceId);
		return builder;
	}

	@Override
	public void onResponse(ApiResponse response) {
		DependencyProvider provider = getContext2();
		List publicChannels = (List) provider.getMapper().readValue(response.body, new PublicChannelListType());
		AppUtils.setContainsUserForAll(publicChannels, provider.getAccountStore().getUserId());
		List scheduledChannels = new ArrayList();

		// Joined channels are skipped here. Because the delete also filters on joined=0, this task
		// neither removes nor rewrites their stored rows.
		for (Object channel : publicChannels) {
			if (!((Channel) channel).joined) {
				scheduledChannels.add(channel);
			}
		}

		ChatRepository database = provider.getDatabase();
		long workspaceId = this.ticket.workspaceId;
		DatabaseHelper helper = database.helper;
		// Drops the channels of this workspace the user has not joined, with their member rows
		try {
			helper.db.lock();
			helper.db.beginTransaction();
			DatabaseWriter writer = helper.writer;
			String message = "removeNotJoinedChannels: " + workspaceId;
			// The ids have to be read before the delete below. After it, the same filter matches
			// no rows, and the channels_users rows could not be found.
			long[] channelIds = CursorReader.readLongArray(DatabaseHelper.query(database.helper, "channels", new String[]{"_id"},
					"workspace_id=" + workspaceId + " AND joined=0", null, null, null, null, 0, 248));
			DatabaseWriter.delete(writer, "channels", "workspace_id=" + workspaceId + " AND joined=0", null, 4);
			DatabaseWriter.delete(writer, "channels_users", "channel_id IN(" + AppUtils.joinLongs(channelIds) + ")", null, 4);
		} finally {
			helper.db.endTransaction();
			helper.db.unlock();
		}
		provider.getDatabase().upsertChannels(scheduledChannels, SendStatus.SYNCED);
		// Public channels are marked loaded only after the channels are saved.
		provider.getTokenStorage().markPublicChannelsLoaded(this.ticket.workspaceId);
	}

	@Override
	public void fillIntent(Intent intent) {
	}
}
