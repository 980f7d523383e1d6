/*
 * Fetches the invite details for a URL invite code. The code is read in the constructor from the
 * ticket extras, unwrapped from SensitiveValue if needed, and sent as url_invite_code. The
 * response's TeamInvite and the code are stored in the session, the join_url extra is dropped, and
 * the info is put in the result intent. Not retried.
 */
package app.invites;

import app.model.TeamInvite;
import app.request.ConditionalRequest;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;

import android.content.Intent;

import com.zallano.model.SensitiveValue;

import de.ApiResponse;

public final class GetUrlJoinRequest extends ConditionalRequest {
	public String inviteCode;
	public TeamInvite inviteInfo;
	
	public GetUrlJoinRequest(final SyncRequest ticket) {
		super(ticket, "/v3.9/url_join/getone", false);
		// The code may be stored wrapped in a SensitiveValue
		Object storedCode = ticket.extras.get("extras.invite_code");
		// The unwrapped value must be a String, or construction fails with ClassCastException.
		inviteCode = (String) (storedCode instanceof SensitiveValue ? ((SensitiveValue) storedCode).value : storedCode);
	}
	
	@Override
	public UrlBuilder createBuilder() {
		UrlBuilder builder = new UrlBuilder(null);
		builder.appendEncoded("url_invite_code", inviteCode);
		return builder;
	}
	
	@Override
	public void onResponse(final ApiResponse response) {
		inviteInfo = getContext2().getMapper()
				.readValue(response.body, TeamInvite.class);
		getContext2().getSessionStore().putInviteInfo(inviteInfo);
		getContext2().getSessionStore().putInviteCode(inviteCode);
		// Removes join_url here, whereas the plain invite fetch removes invite_code.
		getContext2().getSessionStore().removeExtra("join_url");
	}
	
	@Override
	public void fillIntent(final Intent intent) {
		intent.putExtra("extras.invite_info", inviteInfo);
	}

	@Override
	public boolean isRetryable() {
		return false;
	}
}
