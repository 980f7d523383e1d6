/*
 * Requests the join URL for the ticket's workspace and returns that workspace id and the URL from
 * the response in the result intent. Not retried.
 */
package app.invites;

import app.request.ConditionalRequest;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;

import android.content.Intent;

import invite.InviteUrl;

import de.ApiResponse;

public class GetOrCreateUrlJoinRequest extends ConditionalRequest {
	/**
	 * Null until onResponse has parsed an InviteUrl.
	 */
	public String joinUrl;
	
	public GetOrCreateUrlJoinRequest(final SyncRequest ticket) {
		super(ticket, "/v3.9/url_join/get_or_create", true);
	}
	
	@Override
	public UrlBuilder createBuilder() {
		return UrlBuilder.of("workspace_id", ticket.workspaceId);
	}
	
	@Override
	public void onResponse(final ApiResponse response) {
		InviteUrl inviteUrl = getContext2().getMapper().readValue(response.body, InviteUrl.class);
		joinUrl = inviteUrl.url;
	}
	
	@Override
	public void fillIntent(final Intent intent) {
		intent.putExtra("extras.workspace_id", ticket.workspaceId);
		// If the intent is filled before any response, joinUrl is sent as null.
		intent.putExtra("extras.join_url", joinUrl);
	}

	@Override
	public boolean isRetryable() {
		return false;
	}
}
