/*
 * Sends a locally created workspace to the server and then moves its local row to the server id.
 * createBuilder reads the row stored under the ticket's workspace id, keeps that id in tempId, and
 * sends the row's name with it. onResponse parses the returned team and rewrites the row's _id
 * from tempId to the team id. It then upserts the team, makes it current when the stored default
 * id is negative, and queues a reload of the workspace list.
 */
package app.workspace;

import de.ApiResponse;
import app.base.Workspace;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.database.DatabaseHelper.DatabaseWriter;
import app.model.SendStatus;
import app.model.Team;
import app.request.SimpleRequest;
import app.sync.SyncService;
import app.sync.SyncRequest;
import app.sync.WorkspacesGetTask;
import app.sync.UrlBuilder;

import android.content.ContentValues;
import android.content.Intent;

public class AddWorkspaceTask extends SimpleRequest {

	/**
	 * Holds 0 until createBuilder runs. prepare and onResponse both read it, so createBuilder has
	 * to be called before either of them.
	 */
	public long tempId;

	public AddWorkspaceTask(SyncRequest ticket) {
		super(ticket, "/v3.9/workspaces/add", false);
	}

	@Override
	public UrlBuilder createBuilder() {
		this.tempId = ticket.workspaceId;
		Workspace workspace = CursorReader.readFirstHeader(getContext2().getDatabase().queryWorkspacesByIds(this.tempId));
		if (workspace != null) {
			UrlBuilder builder = UrlBuilder.empty();
			builder.appendEncoded("name", workspace.name);
			builder.append2("temp_id", this.tempId);
			return builder;
		}
		// A null builder is returned when no local row matches tempId.
		return null;
	}

	@Override
	public void prepare() {
		getContext2().getDatabase().deleteWorkspace(this.tempId);
	}

	@Override
	public void onResponse(ApiResponse data) {
		Team team = getContext2().getMapper().readValue(data.body, Team.class);
		ChatRepository database = getContext2().getDatabase();
		long tempId = this.tempId;
		long teamId = team.id;
		DatabaseHelper helper = database.helper;
		// Replaces the temporary local id with the id assigned by the server
		try {
			helper.db.lock();
			helper.db.beginTransaction();
			DatabaseWriter writer = helper.writer;
			ContentValues values = new ContentValues();
			values.put("_id", Long.valueOf(teamId));
			DatabaseWriter.update(writer, "workspaces", values, "_id=" + tempId, null, 0, 24);
		} finally {
			helper.db.endTransaction();
			helper.db.unlock();
		}
		getContext2().getDatabase().upsertWorkspace(team);
		// Only a negative stored default id, such as -1, causes the new team's id to become the
		// current workspace.
		if (getContext2().getConfigStore().defaultWorkspaceId < 0) {
			getContext2().getConfigStore().setCurrentWorkspaceId(team.id);
		}
		this.ticket.extras.put("extras.workspace_id", team.id);
		SyncService requestFactory = getContext2().getRequestFactory();
		String taskName = "loadWorkspaces: " + 2;
		// The reload runs on the request factory's executor, not on this thread. Its mode value 2
		// also appears in the task name.
		requestFactory.executor.execute(new WorkspacesGetTask(taskName, requestFactory, 2));
	}

	@Override
	public void fillIntent(Intent intent) {
	}

	@Override
	public void applyModelState(SendStatus status) {
	}
}
