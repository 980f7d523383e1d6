/*
 * Requests the default workspace with no query parameters. The whole response and this task's
 * dependency context go to a ServiceBridge built from the same ticket.
 */
package app.workspace;

import android.content.Intent;

import de.ApiResponse;
import app.library.ServiceBridge;
import app.request.BaseRequest;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;

public class GetDefaultWorkspaceTask extends BaseRequest {

	public final ServiceBridge loader;

	public GetDefaultWorkspaceTask(SyncRequest ticket) {
		super(ticket, "/v3.9/workspaces/get_default");
		this.loader = new ServiceBridge(ticket);
	}

	@Override
	public UrlBuilder createBuilder() {
		return UrlBuilder.empty();
	}

	@Override
	public void onResponse(ApiResponse data) {
		this.loader.restoreWorkspace(getContext2(), data);
	}

	@Override
	public void fillIntent(Intent intent) {
	}
}
