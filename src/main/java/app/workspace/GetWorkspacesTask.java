/*
 * Downloads the workspace list and upserts each team inside one locked transaction. It then passes
 * all of their ids to the scheduler's updateWorkspaces.
 */
package app.workspace;

import de.ApiResponse;
import app.database.ChatRepository;
import app.database.DatabaseHelper;
import app.model.Team;
import app.request.BaseRequest;
import app.sync.SyncRequest;
import app.sync.UrlBuilder;

import android.content.Intent;

public class GetWorkspacesTask extends BaseRequest {

	public GetWorkspacesTask(SyncRequest ticket) {
		super(ticket, "/v3.9/workspaces/get");
	}

	@Override
	public UrlBuilder createBuilder() {
		return UrlBuilder.empty();
	}

	@Override
	public void onResponse(ApiResponse response) {
		Team[] teams = getContext2().getMapper().readValue(response.body, Team[].class);
		// A null parse result ends here without touching the database or the scheduler. An empty
		// array still reaches the scheduler, with no ids.
		if (teams == null) {
			return;
		}
		long[] ids = new long[teams.length];
		for (int i = 0; i < teams.length; i++) {
			ids[i] = teams[i].id;
		}

		ChatRepository database = getContext2().getDatabase();
		DatabaseHelper helper = database.helper;
		try {
			helper.db.lock();
			helper.db.beginTransaction();
			for (Team team : teams) {
				database.upsertWorkspace(team);
			}
		} finally {
			helper.db.endTransaction();
			helper.db.unlock();
		}
		// Called after the lock is released, with the ids in the same order as the response.
		getContext2().getScheduler().updateWorkspaces(ids);
	}

	@Override
	public void fillIntent(Intent intent) {
	}
}
