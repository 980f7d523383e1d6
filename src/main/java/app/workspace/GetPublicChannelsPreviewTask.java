/*
 * Fetches the public channels of the ticket's workspace for a preview without saving them.
 * onResponse keeps the parsed array in channels. fillIntent then copies that array into the
 * intent, together with the workspace id and a preview flag set to true.
 */
package app.workspace;

import android.content.Intent;

import de.ApiResponse;
import app.model.Channel;
import app.request.ConditionalRequest;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;

public class GetPublicChannelsPreviewTask extends ConditionalRequest {

	/**
	 * Stays null until onResponse runs, so an intent filled before that carries a null channel
	 * extra.
	 */
	public Channel[] channels;

	public GetPublicChannelsPreviewTask(SyncRequest ticket) {
		super(ticket, "/v3.9/workspaces/get_public_channels", true);
	}

	@Override
	public UrlBuilder createBuilder() {
		return UrlBuilder.of("id", this.ticket.workspaceId);
	}

	@Override
	public void onResponse(ApiResponse data) {
		this.channels = getContext2().getMapper().readValue(data.body, Channel[].class);
	}

	@Override
	public void fillIntent(Intent intent) {
		intent.putExtra("extras.workspace_id", this.ticket.workspaceId);
		intent.putExtra("extras.channels", this.channels);
		intent.putExtra("extras.preview", true);
	}

	@Override
	public boolean isReady() {
		return true;
	}
}
