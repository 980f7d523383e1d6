/*
 * Joins a workspace through a URL invite code taken from the ticket extras. When the response has
 * a workspace, it upserts it, marks the session joined, sets it active, clears and initialises its
 * token state, and reloads everything. The workspace id, -1 when none came back, is put in the
 * result intent. No retries.
 */
package app.invites;

import app.model.Team;
import app.request.ConditionalRequest;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;

import android.content.Intent;

import com.zallano.model.SensitiveValue;

import invite.InviteSetupResult;

import de.ApiResponse;

public final class AcceptUrlJoinRequest extends ConditionalRequest {
	public long workspaceId = -1;
	
	public AcceptUrlJoinRequest(final SyncRequest ticket) {
		super(ticket, "/v3.9/url_join/accept", true);
	}
	
	@Override
	public UrlBuilder createBuilder() {
		// The code may be stored wrapped in a SensitiveValue
		Object storedCode = ticket.extras.get("extras.invite_code");
		// Sent under url_invite_code, unlike the plain invite accept request.
		Object urlInviteCode = storedCode instanceof SensitiveValue ? ((SensitiveValue) storedCode).value : storedCode;
		UrlBuilder builder = new UrlBuilder(null);
		builder.append2("url_invite_code", urlInviteCode);
		return builder;
	}
	
	@Override
	public void onResponse(final ApiResponse response) {
		InviteSetupResult inviteAcceptResult = getContext2().getMapper()
				.readValue(response.body, InviteSetupResult.class);
		
		Team workspace = inviteAcceptResult.workspace;
		// Without a workspace nothing is stored, and workspaceId keeps -1.
		if (workspace == null) return;
		workspaceId = workspace.modelId;
		// write to DB
		getContext2().getDatabase().upsertWorkspace(inviteAcceptResult.workspace);
		getContext2().getSessionStore().setWorkspaceJoined(true);
		// set active workspace
		getContext2().getConfigStore().setActiveWorkspace(workspaceId);
		// Clearing before init means no earlier state for this workspace survives the join.
		getContext2().getTokenStorage().clearWorkspaceState(workspaceId);
		getContext2().getTokenStorage().initWorkspace(workspaceId);
		getContext2().getRequestFactory().loadAll();
	}
	
	@Override
	public void fillIntent(final Intent intent) {
		intent.putExtra("extras.workspace_id", workspaceId);
	}

	@Override
	public boolean isRetryable() {
		return false;
	}
}
